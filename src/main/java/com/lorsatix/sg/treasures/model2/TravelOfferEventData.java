package com.lorsatix.sg.treasures.model2;

import com.j256.ormlite.field.DatabaseField;

public class TravelOfferEventData {

	@DatabaseField(columnName = "eventId")
	long eventId;
	/** Owner of the calendar event; TravelOfferEventDataAccess queries and deletes by it. */
	@DatabaseField(columnName = "userProfId")
	String userProfId;
	/**
	 * No-argument constructor lets ORMLite instantiate rows read from the database.
	 */
	TravelOfferEventData() {
	}

	public TravelOfferEventData(long eventId, String userProfId) {
		this.eventId = eventId;
		this.userProfId = userProfId;
	}

	public long getEventId() {
		return eventId;
	}
}
