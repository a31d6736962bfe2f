/*
 * Holds five independent on/off flags read through is-style getters; no flag depends on another.
 */
package com.lorsatix.sg.treasures.model;

public class SMRight {
	/**
	 * A newly built instance has every flag false, so any right must be switched on with its
	 * setter.
	 */
	private boolean limo;
	private boolean travel;
	private boolean gift;
	private boolean priviledge;
	private boolean inquiry;

	public boolean isLimo() {
		return limo;
	}

	public void setLimo(boolean limo) {
		this.limo = limo;
	}

	public boolean isTravel() {
		return travel;
	}

	public void setTravel(boolean travel) {
		this.travel = travel;
	}

	public boolean isGift() {
		return gift;
	}

	public void setGift(boolean gift) {
		this.gift = gift;
	}

	public boolean isPriviledge() {
		return priviledge;
	}

	public void setPriviledge(boolean priviledge) {
		this.priviledge = priviledge;
	}

	public boolean isInquiry() {
		return inquiry;
	}

	public void setInquiry(boolean inquiry) {
		this.inquiry = inquiry;
	}
}
