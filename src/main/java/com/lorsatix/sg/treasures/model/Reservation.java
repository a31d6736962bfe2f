/*
 * Serializable record of one lounge reservation: lounge, case and reservation ids, status, flight
 * and guest details, assigned staff member, destination, requests, currency exchange entries and
 * flight information. Every field is set and read on its own and none is derived from another, so
 * keeping related fields consistent (for example flightNo and flightInfo) is up to the caller.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Reservation implements Serializable {
    private String loungeId;
    private String loungeNm;
    private String caseId;
    private String reservationId;
    /**
     * Plain int, so a reservation whose status was never set reads as status 0.
     */
    private int statusId;
    private String flightNo;
    /**
     * The getter returns this same Date object, so changing it through the getter changes the
     * reservation too.
     */
    private Date departAt;
    private String guestNm;
    private String remark;
    /**
     * Defaults to 0 when not set.
     */
    private int guestCount;
    /**
     * Shared by reference like departAt.
     */
    private Date reserveAt;
    private SMLoungeUser user;
    private SMReservationStatusHistory statusHistory;
    private SMAssignedTo assignedTo;
    private SMTravelTo travelTo;
    /**
     * Both lists are null until set and are handed out without copying.
     */
    private List<SMRequestList> requestList;
    private List<SMForex> forex;
    private SMFlightInfo flightInfo;

    /**
     * Stands apart from getUser further down; the pair still follows bean naming.
     */
    public void setUser(SMLoungeUser user) {
        this.user = user;
    }

    public SMAssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(SMAssignedTo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public SMReservationStatusHistory getStatusHistory() {
        return statusHistory;
    }

    public void setStatusHistory(SMReservationStatusHistory statusHistory) {
        this.statusHistory = statusHistory;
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

    public SMLoungeUser getUser() {
        return user;
    }

    public String getLoungeId() {
        return loungeId;
    }

    public void setLoungeId(String loungeId) {
        this.loungeId = loungeId;
    }

    public String getLoungeNm() {
        return loungeNm;
    }

    public void setLoungeNm(String loungeNm) {
        this.loungeNm = loungeNm;
    }

    public Date getReserveAt() {
        return reserveAt;
    }

    public void setReserveAt(Date reserveAt) {
        this.reserveAt = reserveAt;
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

    public SMTravelTo getTravelTo() {
        return travelTo;
    }

    public void setTravelTo(SMTravelTo travelTo) {
        this.travelTo = travelTo;
    }

    public List<SMRequestList> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<SMRequestList> requestList) {
        this.requestList = requestList;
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

    public SMFlightInfo getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(SMFlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }
}
