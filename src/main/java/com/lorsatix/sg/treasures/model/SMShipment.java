/*
 * Models one shipment linked to a case id: item name and quantity, carrier and tracking id,
 * recipient and sender, an assignee, an expected date, an image, an integer status and a delivery
 * flag. Every accessor stores or returns its value unchanged and the class checks nothing, so a
 * caller can set any combination, such as a tracking id with no carrier.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMShipment implements Serializable {

    private String shipmentId;

    private String caseId;

    private String itemNm;

    private String carrier;

    private String trackingId;

    private SMAssignedTo assignedTo;

    private String recipient;

    /**
     * Date is mutable and the getter hands out the stored instance, so a caller that changes it
     * also moves the expected date here.
     */
    private Date expectedAt;

    private SMImage image;

    private SMSender sender;

    /**
     * Defaults to 0, and any int is accepted.
     */
    private int statusId;

    /**
     * False until set through setIsDeliveryRequired, and read back through isDeliveryRequired.
     */
    private boolean isDeliveryRequired;

    /**
     * Starts at 0 and accepts any int, including zero and negatives.
     */
    private int qty;

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public SMAssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(SMAssignedTo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public Date getExpectedAt() {
        return expectedAt;
    }

    public void setExpectedAt(Date expectedAt) {
        this.expectedAt = expectedAt;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public SMSender getSender() {
        return sender;
    }

    public void setSender(SMSender sender) {
        this.sender = sender;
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

    public boolean isDeliveryRequired() {
        return isDeliveryRequired;
    }

    public void setIsDeliveryRequired(boolean deliveryRequired) {
        isDeliveryRequired = deliveryRequired;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }
}
