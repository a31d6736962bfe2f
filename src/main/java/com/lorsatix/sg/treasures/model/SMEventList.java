/*
 * Plain holder for one event entry: a name, start and end times, an int type code, and optional
 * SMEventHotel, SMEventFlight and Poi parts, each set and read through its own accessor pair with
 * no checks.
 */
package com.lorsatix.sg.treasures.model;

import java.util.Date;

public class SMEventList {

    private String eventNm;
    private Date startAt;
    private Date endAt;
    /**
     * hotel, flight and poi stay null until their setters run, and nothing here ties them to
     * eventType or to each other.
     */
    private SMEventHotel hotel;
    private SMEventFlight flight;
    private Poi poi;
    /**
     * Defaults to 0 on a new instance, so an unset type reads the same as one set to 0.
     */
    private int eventType;

    public String getEventNm() {
        return eventNm;
    }

    public void setEventNm(String eventNm) {
        this.eventNm = eventNm;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Date getStartAt() {
        return startAt;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that Date show through
     * getStartAt.
     */
    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public SMEventHotel getHotel() {
        return hotel;
    }

    public void setHotel(SMEventHotel hotel) {
        this.hotel = hotel;
    }

    public SMEventFlight getFlight() {
        return flight;
    }

    public void setFlight(SMEventFlight flight) {
        this.flight = flight;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

}
