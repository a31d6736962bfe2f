/*
 * Process-wide singleton holding one DatabaseHelper. init(context) must run before getInstance,
 * which returns null until then, and later init calls do nothing. getDao turns the checked
 * SQLException into IllegalStateException.
 */
package com.lorsatix.sg.treasures.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DatabaseManager {

	private static DatabaseManager instance;
	private static DatabaseHelper helper;

	public static void init(Context context) {
		if (null == instance)
			instance = new DatabaseManager(context);
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	private DatabaseManager(Context context) {
		if (null == helper) {
			helper = new DatabaseHelper(context);
		}
	}

	private DatabaseHelper getHelper() {
		return helper;
	}

	/**
	 * Synchronized on the singleton, so DAO lookups from both data-access classes run one at a
	 * time.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public synchronized <T> Dao<T, Integer> getDao(Class<T> clazz) {
		Dao<T, Integer> dao = null;
		try {
			dao = getHelper().daoFor(clazz);
		} catch (SQLException e) {
			throw new IllegalStateException("Could not create DAO for " + clazz.getName(), e);
		}
		return dao;
	}
}
