/*
 * Holds one place entry for the travel screens: display fields (name, address, description,
 * country code), a list position, a selection flag and the SMPlace it came from. Each field has a
 * plain getter and setter with no checks, so any value, null strings included, is stored exactly
 * as given.
 */
package com.lorsatix.sg.treasures.ui.travel;

import com.lorsatix.sg.treasures.model.SMPlace;

public class TravelPlaceItem{
	private int position;
	private String name;
	private String address;
	private String countryCode;
	private boolean selected;
	private SMPlace place;
	private String description;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public SMPlace getPlace() {
		return place;
	}
	public void setPlace(SMPlace place) {
		this.place = place;
	}
}
