/*
 * Collects the values for creating a reservation through bean-style getters and setters, with no
 * validation or derived values. It holds the profile id, timing, status and guest figures, lounge
 * and flight identifiers, and the nested shopping, request, travel and forex data. Its field types
 * differ from those in GetReservationDetailResponse in places, for departAt and assignedTo, so
 * code that moves data between them must convert.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.lorsatix.sg.treasures.model.SMForex;
import com.lorsatix.sg.treasures.model.SMRequestList;
import com.lorsatix.sg.treasures.model.SMShopping;
import com.lorsatix.sg.treasures.model.SMTravelTo;

import java.util.Date;
import java.util.List;

public class InsertReservationRequest {

    private String userProfId;
    /**
     * reserveAt is a Date but departAt is a long, unlike the Date that
     * GetReservationDetailResponse and UpdateReservationRequest use for departAt; callers must
     * convert, and an unset departAt reads 0.
     */
    private Date reserveAt;
    private long departAt;
    /**
     * statusId and guestCount are primitives that default to 0, and nothing here rejects negative
     * or unset values.
     */
    private int statusId;
    private int guestCount;
    private String remark;
    private String caseId;
    private String loungeId;
    private String loungeNm;
    private String flightNo;
    /**
     * A String here, while GetReservationDetailResponse returns assignedTo as an SMAssignedTo.
     */
    private String assignedTo;
    /**
     * Independent of guestCount; no code keeps guestCount equal to the list size.
     */
    private List<String> guestList;
    private List<SMShopping> shoppingList;
    private List<SMRequestList> requestList;
    /**
     * A single SMTravelTo, while the shopping, request and forex entries are lists; all of them
     * are stored by reference with no copying.
     */
    private SMTravelTo travelTo;
    private List<SMForex> forex;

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

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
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

    public String getUserProfId() {
        return userProfId;
    }

    public void setUserProfId(String userProfId) {
        this.userProfId = userProfId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public long getDepartAt() {
        return departAt;
    }

    public void setDepartAt(long departAt) {
        this.departAt = departAt;
    }

    public List<String> getGuestList() {
        return guestList;
    }

    public void setGuestList(List<String> guestList) {
        this.guestList = guestList;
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
}
