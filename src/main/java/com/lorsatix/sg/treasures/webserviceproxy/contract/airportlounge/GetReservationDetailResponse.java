/*
 * Holds the detail of one reservation as getter/setter pairs on top of GeneralResponse: the
 * SMLoungeUser it belongs to, when it was reserved, departs and was last changed, its status and
 * guest figures, lounge and flight identifiers, and nested lists for shopping, requests and forex.
 * No method computes or checks anything, so each getter returns exactly the value last passed to
 * its setter, or null, or 0 for the int fields, before any set. Unlike the reservation requests in
 * this package, assignedTo is an SMAssignedTo object here, and flight data also comes as an
 * SMFlightInfo.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.lorsatix.sg.treasures.model.SMAssignedTo;
import com.lorsatix.sg.treasures.model.SMFlightInfo;
import com.lorsatix.sg.treasures.model.SMForex;
import com.lorsatix.sg.treasures.model.SMLoungeUser;
import com.lorsatix.sg.treasures.model.SMRequestList;
import com.lorsatix.sg.treasures.model.SMShopping;
import com.lorsatix.sg.treasures.model.SMTravelTo;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.Date;
import java.util.List;

public class GetReservationDetailResponse extends GeneralResponse {

    private SMLoungeUser user;
    /**
     * The three Date fields are mutable java.util.Date references kept as given, so changing a
     * Date object after setting it also changes what the getter returns.
     */
    private Date reserveAt;
    private Date departAt;
    /**
     * Spelled lasModifiedAt here, while UpdateReservationRequest uses lastModifiedAt, so code that
     * copies one into the other must map the names by hand.
     */
    private Date lasModifiedAt;
    /**
     * Primitive, so it reads 0 when never set, and nothing here tells an unset status apart from a
     * status of 0.
     */
    private int statusId;
    /**
     * Held separately from guestList; the class does not keep the two in step, so guestCount need
     * not equal guestList.size().
     */
    private int guestCount;
    private String limoBookingId;
    private String remark;
    private String caseId;
    private String loungeId;
    private String loungeNm;
    private String flightNo;
    /**
     * Each list is stored by reference and is null if never set, so callers that iterate it should
     * check for null first.
     */
    private List<String> guestList;
    private List<SMShopping> shoppingList;
    private List<SMRequestList> requestList;
    private List<SMForex> forex;
    private SMTravelTo travelTo;
    /**
     * An SMAssignedTo object here, whereas InsertReservationRequest and UpdateReservationRequest
     * send assignedTo as a plain String.
     */
    private SMAssignedTo assignedTo;
    /**
     * Only this response carries SMFlightInfo; flightNo above is a separate String, and nothing
     * links the two.
     */
    private SMFlightInfo flightInfo;

    public SMLoungeUser getUser() {
        return user;
    }

    public void setUser(SMLoungeUser user) {
        this.user = user;
    }

    /**
     * The accessor names follow the field name, so the pair is getLasModifiedAt/setLasModifiedAt
     * rather than a lastModifiedAt form.
     */
    public Date getLasModifiedAt() {
        return lasModifiedAt;
    }

    public void setLasModifiedAt(Date lasModifiedAt) {
        this.lasModifiedAt = lasModifiedAt;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this response.
     */
    public List<SMShopping> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(List<SMShopping> shoppingList) {
        this.shoppingList = shoppingList;
    }

    public List<String> getGuestList() {
        return guestList;
    }

    public void setGuestList(List<String> guestList) {
        this.guestList = guestList;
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

    public SMAssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(SMAssignedTo assignedTo) {
        this.assignedTo = assignedTo;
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

    public String getLimoBookingId() {
        return limoBookingId;
    }

    public void setLimoBookingId(String limoBookingId) {
        this.limoBookingId = limoBookingId;
    }
}
