/*
 * Stores one user's preferences, keyed by profile id, through an ORMLite DAO from the
 * DatabaseManager singleton. It can create a row, update chosen columns of the matching rows, or
 * read the first match. Every method logs failures and returns a sentinel, -1 or null, instead of
 * throwing. DatabaseManager.init must have run first. Calls on one instance are serialized by
 * synchronized.
 */
package com.lorsatix.sg.treasures.dao;

import android.util.Log;

import com.lorsatix.sg.treasures.db.DatabaseManager;
import com.lorsatix.sg.treasures.model2.UserPreferencesData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class UserPreferencesDataAccess {

	private String tag = "UserPreferencesDataContext";
	private DatabaseManager manager = null;

	public UserPreferencesDataAccess() {
		manager = DatabaseManager.getInstance();
	}

	/**
	 * Returns the rows inserted, normally 1, or -1 on failure. No existing row is checked, so
	 * calling it twice for a profile leaves two rows and queryPreferences returns only the first.
	 */
	@SuppressWarnings("unchecked")
	public synchronized int createPreferences(String userProfId, boolean smartLoungeStatus, boolean touchEnabled, boolean hourFormat24) {
		int count;
		try {
			Dao<UserPreferencesData, Integer> dao = (Dao<UserPreferencesData, Integer>) manager
					.getDao(UserPreferencesData.class);
			UserPreferencesData obj = new UserPreferencesData(userProfId, smartLoungeStatus, touchEnabled, hourFormat24);

			Log.v(tag, "creating UserPreferencesData");
			count = dao.create(obj);
			Log.v(tag, "successfully created UserPreferencesData");
			return count;
		} catch (SQLException e) {
			Log.e(tag, "error creating UserPreferencesData: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "error creating UserPreferencesData: " + e.getMessage());
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * A null Boolean leaves that column unchanged. For example, updatePreferences(id, null, true,
	 * null) sets only isTouchEnabled. Returns the rows changed, 0 when the profile has no row, or
	 * -1 on failure.
	 */
	@SuppressWarnings("unchecked")
	public synchronized int updatePreferences(String userProfId, Boolean smartLoungeStatus, Boolean touchEnabled, Boolean hourFormat24) {
		UpdateBuilder<UserPreferencesData, java.lang.Integer> updatePrepare;
		try {
			Dao<UserPreferencesData, Integer> dao = (Dao<UserPreferencesData, Integer>) manager
					.getDao(UserPreferencesData.class);
			updatePrepare = dao.updateBuilder();
			Log.v(tag, "Updating UserloungeStatus Data for:" + userProfId);
			updatePrepare.where().eq("userProfId", userProfId);
			if (smartLoungeStatus != null) {
				updatePrepare.updateColumnValue("smartLoungeStatus", smartLoungeStatus);
			}
			if (touchEnabled != null) {
				// The column names here must match the columnName values on UserPreferencesData,
				// which differ from its field names, such as touchEnabled being stored as
				// isTouchEnabled.
				updatePrepare.updateColumnValue("isTouchEnabled", touchEnabled);
			}
			if (hourFormat24 != null) {
				updatePrepare.updateColumnValue("is24HourFormat", hourFormat24);
			}
			int count = updatePrepare.update();
			Log.v(tag, "Successfully updated UserPreferencesData");
			return count;
		} catch (SQLException e) {
			Log.e(tag, "error updating UserPreferencesData: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "error updating UserPreferencesData: " + e.getMessage());
			e.printStackTrace();
		}
		return -1;

	}

	@SuppressWarnings("unchecked")
	public synchronized UserPreferencesData queryPreferences(String userProfId) {
		PreparedQuery<UserPreferencesData> query;
		try {
			Dao<UserPreferencesData, Integer> dao = (Dao<UserPreferencesData, Integer>) manager
					.getDao(UserPreferencesData.class);
			query = dao.queryBuilder().where().eq("userProfId", userProfId)
					.prepare();

			Log.v(tag, "Querying UserloungeStatus Data for:" + userProfId);
			UserPreferencesData data = (UserPreferencesData) dao
					.queryForFirst(query);
			Log.v(tag, "Successfully queried UserPreferencesData");
			if (data != null) {
				Log.v(tag, "UserPreferencesData is existent");
				return data;
			}
		} catch (SQLException e) {
			Log.e(tag, "error querying UserPreferencesData: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "error querying UserPreferencesData: " + e.getMessage());
			e.printStackTrace();
		}
		return null;

	}
}
