package com.lorsatix.sg.treasures.model2;

import com.j256.ormlite.field.DatabaseField;

public class TravelOfferEventData {

	@DatabaseField(columnName = "eventId")
	long eventId;
	/**
	 * No-argument constructor lets ORMLite instantiate rows read from the database.
	 */
	TravelOfferEventData() {
	}

	public long getEventId() {
		return eventId;
	}
}
