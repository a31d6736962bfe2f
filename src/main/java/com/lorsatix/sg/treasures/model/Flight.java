/*
 * Serializable record of a cabin choice together with its requests, kept both as one string and as
 * a list of RequestList items.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class Flight implements Serializable {
    private String cabinId;
    private String cabinNm;
    /**
     * Held apart from requestList; nothing here keeps the string and the list consistent with each
     * other.
     */
    private String requests;
    /**
     * Null until set; the getter returns the same list, not a copy.
     */
    private List<RequestList> requestList;

    public String getCabinId() {
        return cabinId;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public String getCabinNm() {
        return cabinNm;
    }

    public void setCabinNm(String cabinNm) {
        this.cabinNm = cabinNm;
    }

    public List<RequestList> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<RequestList> requestList) {
        this.requestList = requestList;
    }

    public String getRequests() {
        return requests;
    }

    public void setRequests(String requests) {
        this.requests = requests;
    }
}
