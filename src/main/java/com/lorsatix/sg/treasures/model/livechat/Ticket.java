/*
 * Holds one live-chat ticket's identity, status, owner, handler and timing as mutable fields, and
 * getJSON copies a chosen subset into an org.json object. Timestamps and the unread flag are kept
 * as strings exactly as they were set, and nothing here parses them.
 */
package com.lorsatix.sg.treasures.model.livechat;

import org.json.JSONObject;

public class Ticket {


    /**
     * No constructor is declared, so a new ticket starts with every string null and statusId at 0
     * until the setters run.
     */
    private String ticketNm;
    private String ticketId;
    private int statusId;
    private String salutation;
    private String ownerId;
    private String ownerNm;
    private String handleById;
    private String handleByNm;
    private String createdAt;
    private String caseId;
    private String displayNm;
    /**
     * Stored as a string, not a boolean, and getJSON leaves it out.
     */
    private String hasUnreadMessages;
    private String lastResponseAt;
    private String closeAt;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketNm() {
        return ticketNm;
    }

    public void setTicketNm(String ticketNm) {
        this.ticketNm = ticketNm;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerNm() {
        return ownerNm;
    }

    public void setOwnerNm(String ownerNm) {
        this.ownerNm = ownerNm;
    }

    public String getHandleById() {
        return handleById;
    }

    public void setHandleById(String handleById) {
        this.handleById = handleById;
    }

    public String getHandleByNm() {
        return handleByNm;
    }

    public void setHandleByNm(String handleByNm) {
        this.handleByNm = handleByNm;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getDisplayNm() {
        return displayNm;
    }

    public void setDisplayNm(String displayNm) {
        this.displayNm = displayNm;
    }

    public String getHasUnreadMessages() {
        return hasUnreadMessages;
    }

    public void setHasUnreadMessages(String hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    public String getLastResponseAt() {
        return lastResponseAt;
    }

    public void setLastResponseAt(String lastResponseAt) {
        this.lastResponseAt = lastResponseAt;
    }

    public String getCloseAt() {
        return closeAt;
    }

    public void setCloseAt(String closeAt) {
        this.closeAt = closeAt;
    }

    /**
     * Copies seven fields into a new JSONObject: name, id, status, creation time, handler id and
     * name, and last response time. Salutation, owner, case id, display name, unread flag and
     * close time are left out. With org.json, putting a null value removes the key, so an unset
     * string field is missing from the result rather than written as null.
     */
    public JSONObject getJSON() {
        try {
            JSONObject obj = new JSONObject();

            obj.put("ticketNm", this.getTicketNm());
            obj.put("ticketId", this.getTicketId());
            obj.put("statusId", this.getStatusId());
            obj.put("createdAt", this.getCreatedAt());
            obj.put("handleById", this.getHandleById());
            obj.put("handleByNm", this.getHandleByNm());
            obj.put("lastResponseAt", this.getLastResponseAt());
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
