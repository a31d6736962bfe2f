/*
 * Serializable record of hotel search criteria: currency and budget, allowed star ratings, room
 * types, room count, remarks and requests.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class Hotel implements Serializable {
    private String currencyCode;
    /**
     * Boxed, so it can be null when no budget was given; unboxing it into a double would then
     * throw NullPointerException.
     */
    private Double budget;
    /**
     * Star values are Doubles, so half ratings fit; the list is null until set.
     */
    private List<Double> starList;
    private List<SMRoomTypeList> roomTypeList;
    /**
     * Defaults to 0 if never set.
     */
    private int room;
    private String remarks;
    private List<RequestList> requestList;

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public List<RequestList> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<RequestList> requestList) {
        this.requestList = requestList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<Double> getStarList() {
        return starList;
    }

    public void setStarList(List<Double> starList) {
        this.starList = starList;
    }

    public List<SMRoomTypeList> getRoomTypeList() {
        return roomTypeList;
    }

    public void setRoomTypeList(List<SMRoomTypeList> roomTypeList) {
        this.roomTypeList = roomTypeList;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
    }
}
