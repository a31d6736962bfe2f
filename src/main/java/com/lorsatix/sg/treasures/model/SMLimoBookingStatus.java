/*
 * Serializable tally holding eight independent int counters named for booking stages, from
 * requested through closed and cancelled, each read and written through its own accessor pair.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMLimoBookingStatus implements Serializable {

    /**
     * All counters start at 0, and the setters accept any int, negatives included. Nothing here
     * computes a total or keeps the counters consistent with one another, so a caller that needs a
     * sum must compute it.
     */
    private int requestedCount;
    private int attendedToCount;
    private int assignedCount;
    private int approachingCount;
    private int arrivedCount;
    private int pickedUpCount;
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

    public int getAssignedCount() {
        return assignedCount;
    }

    public void setAssignedCount(int assignedCount) {
        this.assignedCount = assignedCount;
    }

    public int getApproachingCount() {
        return approachingCount;
    }

    public void setApproachingCount(int approachingCount) {
        this.approachingCount = approachingCount;
    }

    public int getArrivedCount() {
        return arrivedCount;
    }

    public void setArrivedCount(int arrivedCount) {
        this.arrivedCount = arrivedCount;
    }

    public int getPickedUpCount() {
        return pickedUpCount;
    }

    public void setPickedUpCount(int pickedUpCount) {
        this.pickedUpCount = pickedUpCount;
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

    /**
     * Overwrites rather than increments: to add one, read getCancelledCount and set that value
     * plus one.
     */
    public void setCancelledCount(int cancelledCount) {
        this.cancelledCount = cancelledCount;
    }
}
