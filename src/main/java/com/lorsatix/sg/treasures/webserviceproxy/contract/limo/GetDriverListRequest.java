/*
 * Request for a list of drivers filtered by driverPlate, countryCode and limoTypedId, with limit
 * and offset selecting a page; every field is a plain value stored by its setter.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class GetDriverListRequest {
    private String driverPlate;
    private String countryCode;
    private String limoTypedId;
    /**
     * limit and offset are ints that default to 0, whereas the three String filters default to
     * null until set.
     */
    private int limit;
    private int offset;

    public String getDriverPlate() {
        return driverPlate;
    }

    public void setDriverPlate(String driverPlate) {
        this.driverPlate = driverPlate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLimoTypedId() {
        return limoTypedId;
    }

    public void setLimoTypedId(String limoTypedId) {
        this.limoTypedId = limoTypedId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
