package com.lorsatix.sg.treasures.model.travelitinerary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day of an itinerary and the events on it; the event list starts empty.
 */
public class SMItineraryDay {

    private Date date;
    private List<SMItineraryEvent> eventList = new ArrayList<>();

    public SMItineraryDay(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<SMItineraryEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<SMItineraryEvent> eventList) {
        this.eventList = eventList;
    }
}
