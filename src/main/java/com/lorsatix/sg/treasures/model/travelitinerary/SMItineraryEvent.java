/*
 * Mutable holder for one itinerary entry: an event type, start and end times, and optional hotel,
 * flight, point-of-interest, limo and traveller objects, read and written through plain getters
 * and setters.
 */
package com.lorsatix.sg.treasures.model.travelitinerary;

import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.model.Traveller;

import java.util.Date;

public class SMItineraryEvent {

    private int eventType;
    private Date startAt;
    private Date endAt;
    private SMHotel hotel;
    private SMFlight flight;
    private SMPoi poi;
    private SMTravelLimo limo;
    private Traveller traveller;

    /**
     * Leaves every reference null and eventType 0.
     */
    public SMItineraryEvent() {

    }

    /**
     * Copies field by field through the getters, which return the fields themselves, so both
     * events share the same Date and detail objects and changing a Date in place shows in both. A
     * null argument throws NullPointerException.
     */
    public SMItineraryEvent(SMItineraryEvent tempEvent) {

        this.eventType = tempEvent.getEventType();
        this.startAt = tempEvent.getStartAt();
        this.endAt = tempEvent.getEndAt();
        this.hotel = tempEvent.getHotel();
        this.flight = tempEvent.getFlight();
        this.poi = tempEvent.getPoi();
        this.limo = tempEvent.getLimo();
        this.traveller = tempEvent.getTraveller();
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

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public SMHotel getHotel() {
        return hotel;
    }

    public void setHotel(SMHotel hotel) {
        this.hotel = hotel;
    }

    public SMFlight getFlight() {
        return flight;
    }

    public void setFlight(SMFlight flight) {
        this.flight = flight;
    }

    public SMPoi getPoi() {
        return poi;
    }

    public void setPoi(SMPoi poi) {
        this.poi = poi;
    }

    public SMTravelLimo getLimo() {
        return limo;
    }

    public void setLimo(SMTravelLimo limo) {
        this.limo = limo;
    }

    public Traveller getTraveller() {
        return traveller;
    }

    public void setTraveller(Traveller traveller) {
        this.traveller = traveller;
    }
}
