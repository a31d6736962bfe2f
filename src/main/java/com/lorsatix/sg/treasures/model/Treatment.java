/*
 * Models one treatment entry tied to a case id: two remark fields, a country, a required-by date,
 * an integer status, an SMLoungeUser and an SMAssignedTo assignee. It is a Serializable bean whose
 * accessors keep values exactly as given. Serialization succeeds only when the SMLoungeUser and
 * SMAssignedTo values it holds are serializable too.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class Treatment implements Serializable {

    private String treatmentId;
    private String caseId;
    /**
     * remark and operatorRemark are separate fields; writing one leaves the other untouched.
     */
    private String remark;
    private String operatorRemark;
    private String country;
    /**
     * The getter returns the stored Date itself, so changing it alters this treatment.
     */
    private Date requiredAt;
    /**
     * 0 until set, and the setter accepts any int.
     */
    private int statusId;
    private SMLoungeUser user;
    private SMAssignedTo assignedTo;


    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }


    public SMLoungeUser getUser() {
        return user;
    }

    public void setUser(SMLoungeUser user) {
        this.user = user;
    }


    public String getOperatorRemark() {
        return operatorRemark;
    }

    public void setOperatorRemark(String operatorRemark) {
        this.operatorRemark = operatorRemark;
    }

    public SMAssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(SMAssignedTo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getTreatmentId() {
        return treatmentId;
    }

    public void setTreatmentId(String treatmentId) {
        this.treatmentId = treatmentId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Date getRequiredAt() {
        return requiredAt;
    }

    public void setRequiredAt(Date requiredAt) {
        this.requiredAt = requiredAt;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

}
