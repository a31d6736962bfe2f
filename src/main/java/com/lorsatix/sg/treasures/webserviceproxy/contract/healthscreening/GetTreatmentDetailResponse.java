/*
 * Holds one treatment's details as a response, next to the outcome members it inherits from
 * GeneralResponse. Each field is set and read through a plain getter and setter, with no checks or
 * conversion.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.Date;

public class GetTreatmentDetailResponse extends GeneralResponse {

    private String country;
    private String city;
    private String provider;
    /**
     * This is a Date, while InsertTreatmentRequest sends the same moment as a long, so code that
     * round-trips a treatment must convert between the two.
     */
    private Date requiredAt;
    /**
     * The amount means something only together with currencyCode, and it reads 0.0 if never set.
     */
    private double budget;
    private String currencyCode;
    private String remark;
    private String operatorRemark;
    /**
     * A plain int, so an unset status reads as 0 rather than null.
     */
    private int statusId;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Date getRequiredAt() {
        return requiredAt;
    }

    public void setRequiredAt(Date requiredAt) {
        this.requiredAt = requiredAt;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperatorRemark() {
        return operatorRemark;
    }

    public void setOperatorRemark(String operatorRemark) {
        this.operatorRemark = operatorRemark;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
