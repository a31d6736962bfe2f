/*
 * Request identifying a booking by bookingId and carrying a statusId, a send time, a last-modified
 * stamp and an SMDetailAmbassador, the same ambassador type that GetBookingDetailResponse returns.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.limo.SMDetailAmbassador;

import java.util.Date;

public class CancelBookingRequest {
    private String bookingId;
    private int statusId;
    /**
     * sentAt is a Date, while lastModifiedAt below is a primitive long, the same type
     * GetBookingDetailResponse uses for its lastModifiedAt, so that value can be copied across
     * directly.
     */
    private Date sentAt;
    private long lastModifiedAt;
    private SMDetailAmbassador ambassador;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public SMDetailAmbassador getAmbassador() {
        return ambassador;
    }

    public void setAmbassador(SMDetailAmbassador ambassador) {
        this.ambassador = ambassador;
    }
}
