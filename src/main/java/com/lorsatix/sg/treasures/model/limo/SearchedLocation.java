package com.lorsatix.sg.treasures.model.limo;

import com.lorsatix.sg.treasures.ui.travel.model.TravelLocationSelection;

/**
 * A place search result for the limo location screens: the name and location of a
 * TravelLocationSelection, with the address shown under it and the distance in kilometres.
 */
public class SearchedLocation extends TravelLocationSelection {

    private String locationAddress;
    private float distance;

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
