/*
 * A mutable Serializable bean of a list of SMFlightRoutes, a price and a selection flag, each with
 * a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class SMFlight implements Serializable {

    private List<SMFlightRoutes> flightRoutes;
    private double price;
    /**
     * A primitive boolean, so it starts false until setIsSelected(true) is called.
     */
    private boolean isSelected;

    public List<SMFlightRoutes> getFlightRoutes() {
        return flightRoutes;
    }

    public void setFlightRoutes(List<SMFlightRoutes> flightRoutes) {
        this.flightRoutes = flightRoutes;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
