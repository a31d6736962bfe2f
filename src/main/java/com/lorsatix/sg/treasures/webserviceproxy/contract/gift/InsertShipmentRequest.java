/*
 * Collects the values for one new shipment in plain fields; each setter stores its argument
 * unchanged and each getter returns it. No field is checked or required here. Strings stay null,
 * qty, budget and expectedAt stay 0, and isDeliveryRequired stays false until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

/**
 * A new gift request, with the fields that GetShipmentResponse reads back. expectedAt is epoch
 * milliseconds.
 */
public class InsertShipmentRequest {

    private String itemNm;
    private int qty;
    /**
     * budget is a double and currencyCode a separate string; nothing here ties the two together or
     * rounds the amount.
     */
    private double budget;
    private String currencyCode;
    /**
     * Exposed through getIsDeliveryRequired and setIsDeliveryRequired, the same accessor names
     * that GetShipmentResponse uses.
     */
    private boolean isDeliveryRequired;
    private String sentBy;
    private String recipient;
    private String recipientAddr;
    /**
     * A long here but a Date in GetShipmentResponse; new Date(getExpectedAt()) gives the matching
     * Date value.
     */
    private long expectedAt;
    private String message;
    /**
     * Unlike GetShipmentResponse, this class has no response or statusId fields.
     */
    private String remarks;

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

    public boolean getIsDeliveryRequired() {
        return isDeliveryRequired;
    }

    public void setIsDeliveryRequired(boolean isDeliveryRequired) {
        this.isDeliveryRequired = isDeliveryRequired;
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

    public long getExpectedAt() {
        return expectedAt;
    }

    public void setExpectedAt(long expectedAt) {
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
}
