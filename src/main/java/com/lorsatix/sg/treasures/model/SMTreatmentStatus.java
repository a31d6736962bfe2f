/*
 * Holds five independent int counters for treatment statuses (requested, attended to, confirmed,
 * closed and cancelled) as a Serializable bean. Each starts at 0, and its setter overwrites it
 * with any int. Counters never adjust one another, so any total, such as 2 requested plus 1
 * confirmed making 3, has to be added up by the caller.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMTreatmentStatus implements Serializable {
    private int requestedCount;

    private int attendedToCount;

    private int confirmedCount;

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

    public int getConfirmedCount() {
        return confirmedCount;
    }

    public void setConfirmedCount(int confirmedCount) {
        this.confirmedCount = confirmedCount;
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
