/*
 * Adds the fields of one shipment to the members inherited from GeneralResponse, from itemNm and
 * qty through recipientAddr, expectedAt and statusId. Each setter stores its argument as passed,
 * with no checks, and each getter returns it. qty, budget and statusId read 0, and
 * isDeliveryRequired reads false, until they are set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.Date;

public class GetShipmentResponse extends GeneralResponse {

    private String itemNm;
    private int qty;
    private String currencyCode;
    /**
     * budget is a double, kept next to currencyCode; this class does no rounding or currency
     * handling.
     */
    private double budget;
    private String sentBy;
    private String recipient;
    private String recipientAddr;
    /**
     * A java.util.Date here, while InsertShipmentRequest sends expectedAt as a long.
     */
    private Date expectedAt;
    private String message;
    private String remarks;
    /**
     * response and statusId appear here but not among InsertShipmentRequest's fields.
     */
    private String response;
    private int statusId;
    private boolean isDeliveryRequired;

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public String getSentBy() {
        return sentBy;
    }

    public void setSentBy(String sentBy) {
        this.sentBy = sentBy;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientAddr() {
        return recipientAddr;
    }

    public void setRecipientAddr(String recipientAddr) {
        this.recipientAddr = recipientAddr;
    }

    public Date getExpectedAt() {
        return expectedAt;
    }

    public void setExpectedAt(Date expectedAt) {
        // Keeps the Date object itself, not a copy, so changing that Date later changes what
        // getExpectedAt returns.
        this.expectedAt = expectedAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * Named getIsDeliveryRequired rather than isDeliveryRequired, so JavaBeans naming yields a
     * property called isDeliveryRequired.
     */
    public boolean getIsDeliveryRequired() {
        return isDeliveryRequired;
    }

    public void setIsDeliveryRequired(boolean isDeliveryRequired) {
        this.isDeliveryRequired = isDeliveryRequired;
    }
}
