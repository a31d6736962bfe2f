/*
 * Serializable holder that pairs a location name string with an SMLocation, through plain getters
 * and setters with no checks; both fields stay null until set.
 */
package com.lorsatix.sg.treasures.ui.travel.model;

import com.lorsatix.sg.treasures.model.SMLocation;

import java.io.Serializable;

public class TravelLocationSelection implements Serializable {
    private String locationName;
    private SMLocation location;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public SMLocation getLocation() {
        return location;
    }

    public void setLocation(SMLocation location) {
        this.location = location;
    }
}
