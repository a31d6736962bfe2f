/*
 * ORMLite entity for the user preferences table, with one row per profile id read and written by
 * UserPreferencesDataAccess. Each field maps to the column named in its annotation.
 */
package com.lorsatix.sg.treasures.model2;

import com.j256.ormlite.field.DatabaseField;

public class UserPreferencesData {

	@DatabaseField(columnName = "userProfId")
	String userProfId;
	@DatabaseField(columnName = "smartLoungeStatus")
	boolean smartLoungeStatus;
	@DatabaseField(columnName = "isTouchEnabled")
	boolean touchEnabled;
	@DatabaseField(columnName = "is24HourFormat")
	boolean hourFormat24;

	/**
	 * ORMLite uses this no-argument constructor to create instances when it reads rows.
	 */
	UserPreferencesData() {
	}

	public UserPreferencesData(String userProfId, boolean smartLoungeStatus, boolean touchEnabled, boolean hourFormat24) {
		super();
		this.userProfId = userProfId;
		this.smartLoungeStatus = smartLoungeStatus;
		this.touchEnabled = touchEnabled;
		this.hourFormat24 = hourFormat24;
	}

	public boolean getSmartLoungeStatus() {
		return smartLoungeStatus;
	}

	public boolean getTouchEnabled() {
		return touchEnabled;
	}

	public boolean get24HourFormat() {
		return hourFormat24;
	}
}
