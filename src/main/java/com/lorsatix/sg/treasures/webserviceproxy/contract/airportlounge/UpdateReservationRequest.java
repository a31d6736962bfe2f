/*
 * Carries the values for changing an existing reservation, identified by reservationId, through
 * bean-style accessors with no logic. Compared with InsertReservationRequest, it drops reserveAt
 * and the lounge, travel and request-list fields, takes departAt as a Date, holds a single guestNm
 * instead of a guestList, and adds lastModifiedAt.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.lorsatix.sg.treasures.model.SMForex;
import com.lorsatix.sg.treasures.model.SMShopping;

import java.util.Date;
import java.util.List;

public class UpdateReservationRequest {

    private String userProfId;
    private Date departAt;
    /**
     * guestCount and statusId are primitives, so a request built without their setters sends 0 for
     * them.
     */
    private int guestCount;
    /**
     * Spelled lastModifiedAt, unlike lasModifiedAt in GetReservationDetailResponse, so values
     * copied between the two need explicit mapping. The class never compares it with anything.
     */
    private Date lastModifiedAt;
    private int statusId;
    private String caseId;
    private String remark;
    private String assignedTo;
    private String flightNo;
    private String guestNm;
    /**
     * Null until setReservationId is called; nothing here requires it to be set before the request
     * is used.
     */
    private String reservationId;
    /**
     * Both lists are stored as given, possibly null, and stay shared with the caller, so later
     * changes to them show up here.
     */
    private List<SMShopping> shoppingList;
    private List<SMForex> forex;

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public Date getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(Date lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Date getDepartAt() {
        return departAt;
    }

    public void setDepartAt(Date departAt) {
        this.departAt = departAt;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getUserProfId() {
        return userProfId;
    }

    public void setUserProfId(String userProfId) {
        this.userProfId = userProfId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getGuestNm() {
        return guestNm;
    }

    public void setGuestNm(String guestNm) {
        this.guestNm = guestNm;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SMShopping> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(List<SMShopping> shoppingList) {
        this.shoppingList = shoppingList;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public List<SMForex> getForex() {
        return forex;
    }

    public void setForex(List<SMForex> forex) {
        this.forex = forex;
    }
}
