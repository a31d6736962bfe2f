/*
 * Holds six independent int counters for shipment statuses (requested, attended to, responded, in
 * progress, closed and cancelled) in a Serializable bean.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMShipmentStatus implements Serializable {
    /**
     * Every counter starts at 0 and is replaced wholesale by its setter. No counter updates
     * another, so moving one shipment from requested to in progress takes two calls, for example
     * turning 4 and 1 into 3 and 2.
     */
    private int requestedCount;

    private int attendedToCount;

    private int respondedCount;

    private int inProgressCount;

    private int closedCount;

    private int cancelledCount;

    public int getRequestedCount() {
        return requestedCount;
    }

    public void setRequestedCount(int requestedCount) {
        this.requestedCount = requestedCount;
    }

    public int getAttendedToCount() {
        return attendedToCount;
    }

    public void setAttendedToCount(int attendedToCount) {
        this.attendedToCount = attendedToCount;
    }

    public int getRespondedCount() {
        return respondedCount;
    }

    public void setRespondedCount(int respondedCount) {
        this.respondedCount = respondedCount;
    }

    public int getInProgressCount() {
        return inProgressCount;
    }

    public void setInProgressCount(int inProgressCount) {
        this.inProgressCount = inProgressCount;
    }

    public int getClosedCount() {
        return closedCount;
    }

    public void setClosedCount(int closedCount) {
        this.closedCount = closedCount;
    }

    public int getCancelledCount() {
        return cancelledCount;
    }

    public void setCancelledCount(int cancelledCount) {
        this.cancelledCount = cancelledCount;
    }
}
