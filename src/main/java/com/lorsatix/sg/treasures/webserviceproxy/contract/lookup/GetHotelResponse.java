/*
 * Flat response holder extending GeneralResponse that gathers one hotel's identity, location, star
 * rating, amenity flags, contact detail, room types, website and country code. Every member is a
 * plain field with a getter and setter that store and return values unchanged, with no validation
 * or copying, so a caller reads back exactly what was set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMContactDetail;
import com.lorsatix.sg.treasures.model.SMPlace;
import com.lorsatix.sg.treasures.model.SMRoomTypeList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
 * This response provide details information of a hotel
 * 
 * @see GeneralResponse
 */

public class GetHotelResponse extends GeneralResponse {
	private String hotelId;
	private String hotelNm;
	private SMPlace loc;
	/**
	 * star is a double, so fractional ratings such as 4.5 are kept as given; there is no range
	 * check, and it reads 0.0 until set.
	 */
	private double star;
	/**
	 * The eight amenity flags are primitive booleans, so an amenity that was never set reads as
	 * false, which callers cannot tell apart from an explicit false.
	 */
	private boolean wifi;
	private boolean aircond;
	private boolean breakfast;
	private boolean essentialItems;
	private boolean gym;
	private boolean pool;
	private boolean disabledFacilities;
	private boolean petsAllowed;
	/**
	 * contactDetail and roomTypeList are held by reference, so changes the caller makes to the
	 * passed objects after setting them show through the getters.
	 */
	private SMContactDetail contactDetail;
	private List<SMRoomTypeList> roomTypeList;
	private String website;
	/**
	 * countryCode is a free string with no format check here.
	 */
	private String countryCode;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelNm() {
		return hotelNm;
	}

	public void setHotelNm(String hotelNm) {
		this.hotelNm = hotelNm;
	}

	public SMPlace getLoc() {
		return loc;
	}

	public void setLoc(SMPlace loc) {
		this.loc = loc;
	}

	public double getStar() {
		return star;
	}

	public void setStar(double star) {
		this.star = star;
	}

	public boolean isWifi() {
		return wifi;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public boolean isAircond() {
		return aircond;
	}

	public void setAircond(boolean aircond) {
		this.aircond = aircond;
	}

	public boolean isBreakfast() {
		return breakfast;
	}

	public void setBreakfast(boolean breakfast) {
		this.breakfast = breakfast;
	}

	public boolean isEssentialItems() {
		return essentialItems;
	}

	public void setEssentialItems(boolean essentialItems) {
		this.essentialItems = essentialItems;
	}

	public boolean isGym() {
		return gym;
	}

	public void setGym(boolean gym) {
		this.gym = gym;
	}

	public boolean isPool() {
		return pool;
	}

	public void setPool(boolean pool) {
		this.pool = pool;
	}

	public boolean isDisabledFacilities() {
		return disabledFacilities;
	}

	public void setDisabledFacilities(boolean disabledFacilities) {
		this.disabledFacilities = disabledFacilities;
	}

	public boolean isPetsAllowed() {
		return petsAllowed;
	}

	public void setPetsAllowed(boolean petsAllowed) {
		this.petsAllowed = petsAllowed;
	}

	public SMContactDetail getContactDetail() {
		return contactDetail;
	}

	public void setContactDetail(SMContactDetail contactDetail) {
		this.contactDetail = contactDetail;
	}

	public List<SMRoomTypeList> getRoomTypeList() {
		return roomTypeList;
	}

	public void setRoomTypeList(List<SMRoomTypeList> roomTypeList) {
		this.roomTypeList = roomTypeList;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

}
