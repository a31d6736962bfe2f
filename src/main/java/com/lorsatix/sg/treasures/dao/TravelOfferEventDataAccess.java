/*
 * Keeps calendar event ids per user profile in the TravelOfferEventData table through an ORMLite
 * DAO from the DatabaseManager singleton. It can insert one row per event, read every event id of
 * a profile, and delete all rows of a profile. DatabaseManager.init must have run before
 * construction; otherwise manager is null and every call ends in a catch. Failures are logged and
 * reported as null or -1, never thrown. The methods are synchronized on the instance, so calls on
 * one object run one at a time.
 */
package com.lorsatix.sg.treasures.dao;

import android.database.SQLException;
import android.util.Log;

import com.lorsatix.sg.treasures.db.DatabaseManager;
import com.lorsatix.sg.treasures.model2.TravelOfferEventData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;

import java.util.List;

public class TravelOfferEventDataAccess {

	private String tag = "TravelOfferEventDataContext";
	private DatabaseManager manager = null;

	public TravelOfferEventDataAccess() {
		manager = DatabaseManager.getInstance();
	}

	/**
	 * Returns the event ids of every row for the profile in list order, a zero-length array when
	 * there are none, and null on failure.
	 */
	@SuppressWarnings("unchecked")
	public synchronized long[] queryEventIds(String userProfId) {
		PreparedQuery<TravelOfferEventData> query;
		try {
			Dao<TravelOfferEventData, Integer> dao = (Dao<TravelOfferEventData, Integer>) manager
					.getDao(TravelOfferEventData.class);
			query = dao.queryBuilder().where().eq("userProfId", userProfId)
					.prepare();

			Log.v(tag, "Querying TravelOfferEventData Data for:" + userProfId);
			List<TravelOfferEventData> list = dao.query(query);
			Log.v(tag, "Successfully queried TravelOfferEventData");
			if (list != null) {
				Log.v(tag, "TravelOfferEventData is existent");
				// For example, three matching rows with event ids 5, 9 and 12 give the array {5,
				// 9, 12}.
				long ids[] = new long[list.size()];
				for (int i = 0; i < list.size(); i++) {
					ids[i] = list.get(i).getEventId();
				}
				return ids;
			}
		} catch (SQLException e) {
			Log.e(tag, "error querying TravelOfferEventData: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "error querying TravelOfferEventData: " + e.getMessage());
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Returns the number of rows removed for the profile, 0 when none matched, and -1 on failure.
	 */
	@SuppressWarnings("unchecked")
	public synchronized int deleteEvents(String userProfId) {
		DeleteBuilder<TravelOfferEventData, Integer> updatePrepare;
		PreparedDelete<TravelOfferEventData> deleteStmt;
		try {
			Dao<TravelOfferEventData, Integer> dao = (Dao<TravelOfferEventData, Integer>) manager
					.getDao(TravelOfferEventData.class);
			updatePrepare = dao.deleteBuilder();
			updatePrepare.where().eq("userProfId", userProfId);
			deleteStmt = updatePrepare.prepare();

			Log.v(tag, "Deleting TravelOfferEvent Data for:" + userProfId);
			int count = dao.delete((deleteStmt));

			Log.v(tag, "Successfully deleted TravelOfferEventData");
			return count;
		} catch (SQLException e) {
			Log.e(tag, "error deleted TravelOfferEventData: " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "error deleted TravelOfferEventData: " + e.getMessage());
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * Keeps the id of a calendar event made for a trip, so that logout can remove it again.
	 */
	@SuppressWarnings("unchecked")
	public synchronized int insertEvent(long eventId, String userProfId) {
		// dao.create returns the rows inserted, normally 1. There is no duplicate check, so the
		// same event id inserted twice yields two rows and appears twice in queryEventIds.
		try {
			Dao<TravelOfferEventData, Integer> dao = (Dao<TravelOfferEventData, Integer>) manager
					.getDao(TravelOfferEventData.class);
			Log.v(tag, "Inserting TravelOfferEventData for:" + userProfId);
			return dao.create(new TravelOfferEventData(eventId, userProfId));
		} catch (Exception e) {
			Log.e(tag, "error inserting TravelOfferEventData: " + e.getMessage());
			e.printStackTrace();
		}
		return -1;
	}
}
