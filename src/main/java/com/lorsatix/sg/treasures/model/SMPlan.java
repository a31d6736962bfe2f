/*
 * Represents a plan tied to a case id, with a list of SMPlaceList entries, departure and return
 * times and an integer status, all held as plain mutable fields.
 */
package com.lorsatix.sg.treasures.model;

import java.util.Date;
import java.util.List;

public class SMPlan {
    private String planId;
    private String caseId;
    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * here.
     */
    private List<SMPlaceList> placeList;
    private Date departAt;
    private Date returnAt;
    /**
     * Defaults to 0 until set, and the setter accepts any int.
     */
    private int statusId;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public List<SMPlaceList> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<SMPlaceList> placeList) {
        this.placeList = placeList;
    }

    public Date getDepartAt() {
        return departAt;
    }

    public void setDepartAt(Date departAt) {
        this.departAt = departAt;
    }

    public Date getReturnAt() {
        return returnAt;
    }

    public void setReturnAt(Date returnAt) {
        this.returnAt = returnAt;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
