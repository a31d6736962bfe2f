/*
 * Holds the display data for one place entry (texts, flags, rank, distance, count and the SMPlace
 * it belongs to) as plain fields. Each field has one getter and one setter, and the class has no
 * other logic.
 */
package com.lorsatix.sg.treasures.ui.limo.user.place;

import com.lorsatix.sg.treasures.model.SMPlace;

public class PlaceDetail {

	private String title;
	private String subtitle;
	private String description;
	private String phone;
	private String address;
	private int rank;
	/**
	 * The SMPlace is kept apart from the text fields, and no setter copies title, address or phone
	 * out of it, so callers fill each field themselves.
	 */
	private SMPlace place;
	private boolean enabled;
	private boolean visible;
	private boolean favorite;
	private boolean selected;
	/**
	 * No constructor assigns anything, so distance and count start at 0 and the booleans at false.
	 * A distance of 0 therefore looks the same as one never set.
	 */
	private float distance;
	private int count;
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public SMPlace getPlace() {
		return place;
	}

	public void setPlace(SMPlace place) {
		this.place = place;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public float getDistance() {
		return distance;
	}
	
	public void setDistance(float distance) {
		this.distance = distance;
	}
	
}
