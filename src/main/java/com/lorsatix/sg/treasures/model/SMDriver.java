/*
 * Serializable record of a driver: id, name, plate, car type and phone list.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class SMDriver implements Serializable {
    private String carType;
    private String driverPlate;
    private String fullNm;
    private String driverId;
    /**
     * Null until set; the getter returns this same list, so changes made through it reach the
     * driver object.
     */
    private List<Phone> phoneList;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getFullNm() {
        return fullNm;
    }

    public void setFullNm(String fullNm) {
        this.fullNm = fullNm;
    }

    public String getDriverPlate() {
        return driverPlate;
    }

    public void setDriverPlate(String driverPlate) {
        this.driverPlate = driverPlate;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
