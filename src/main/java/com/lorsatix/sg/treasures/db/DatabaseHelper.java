/*
 * Opens the SQLite database ATConcierge.db at schema version 3 through ORMLite, with table
 * configuration from R.raw.ormlite_config. A new database gets both entity tables. On a version
 * change, onUpgrade drops both tables and recreates them, so upgrading erases stored preferences
 * and event ids. daoFor hands out ORMLite DAOs to DatabaseManager.
 */
package com.lorsatix.sg.treasures.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model2.TravelOfferEventData;
import com.lorsatix.sg.treasures.model2.UserPreferencesData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper<T> extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "ATConcierge.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which wipes both tables.
	 */
	private static final int DATABASE_VERSION = 3;
	private Dao<T, Integer> dao = null;
	private static DatabaseHelper instance = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION,
				R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreateDatabase");
			TableUtils.createTable(connectionSource, UserPreferencesData.class);
			TableUtils.createTable(connectionSource, TravelOfferEventData.class);

		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// The callback cannot throw the checked SQLException, so it is rethrown unchecked and
			// opening the database fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onUpgrade");
			// Passing true ignores errors such as a missing table, so the drop does not stop the
			// recreation that follows.
			TableUtils.dropTable(cs, UserPreferencesData.class, true);
			TableUtils.dropTable(cs, TravelOfferEventData.class, true);
			onCreate(db, cs);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}

	}

	@SuppressWarnings("unchecked")
	public Dao<T, Integer> daoFor(@SuppressWarnings("rawtypes") Class clazz) throws SQLException {
		// The dao field keeps the DAO last requested, whatever its class, until close() clears it.
		dao = getDao(clazz);
		return dao;
	}

	@Override
	public void close() {
		super.close();
		dao = null;
	}
}
