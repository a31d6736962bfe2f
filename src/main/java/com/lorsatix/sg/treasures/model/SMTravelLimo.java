/*
 * A mutable Serializable bean of eleven properties: seven strings, a Phone, a java.util.Date, a
 * double price and a selection flag, each with a plain getter and setter and no validation.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMTravelLimo implements Serializable {

    private String driverNm;
    /**
     * driverPhone is a Phone object rather than a string, kept by reference, so the getter returns
     * whatever instance was set, or null.
     */
    private Phone driverPhone;
    private String driverPlate;
    private String carType;
    /**
     * pickUpAt is held by reference; changing the returned Date changes the value held here too.
     */
    private Date pickUpAt;
    /**
     * pickUpLoc and dropOffLoc are plain strings, not location objects, so no coordinates travel
     * with them.
     */
    private String pickUpLoc;
    private String dropOffLoc;
    private String remarks;
    /**
     * price carries no currency of its own; currencyCode is stored beside it and the two are set
     * separately, so nothing keeps them in step.
     */
    private String currencyCode;
    private double price;
    private boolean isSelected;

    public String getDriverNm() {
        return driverNm;
    }

    public void setDriverNm(String driverNm) {
        this.driverNm = driverNm;
    }

    public Phone getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(Phone driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverPlate() {
        return driverPlate;
    }

    public void setDriverPlate(String driverPlate) {
        this.driverPlate = driverPlate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public Date getPickUpAt() {
        return pickUpAt;
    }

    public void setPickUpAt(Date pickUpAt) {
        this.pickUpAt = pickUpAt;
    }

    public String getPickUpLoc() {
        return pickUpLoc;
    }

    public void setPickUpLoc(String pickUpLoc) {
        this.pickUpLoc = pickUpLoc;
    }

    public String getDropOffLoc() {
        return dropOffLoc;
    }

    public void setDropOffLoc(String dropOffLoc) {
        this.dropOffLoc = dropOffLoc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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
