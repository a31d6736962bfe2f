/*
 * Records when a reservation reached each of five stages, one Date per stage, in a Serializable
 * bean.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMReservationStatusHistory implements Serializable {

    /**
     * Each field stays null until its setter runs, and the dates may be set in any order. Getters
     * return the stored Date instance itself, so changing it changes the history.
     */
    private Date reservedAt;

    private Date acceptedAt;

    private Date visitedAt;

    private Date closedAt;

    private Date cancelledAt;

    public Date getReservedAt() {
        return reservedAt;
    }

    public void setReservedAt(Date reservedAt) {
        this.reservedAt = reservedAt;
    }

    public Date getAcceptedAt() {
        return acceptedAt;
    }

    public void setAcceptedAt(Date acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public Date getVisitedAt() {
        return visitedAt;
    }

    public void setVisitedAt(Date visitedAt) {
        this.visitedAt = visitedAt;
    }

    public Date getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(Date closedAt) {
        this.closedAt = closedAt;
    }

    public Date getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(Date cancelledAt) {
        this.cancelledAt = cancelledAt;
    }
}
