/*
 * Holds five separate int counters for reservation statuses (reserved, attended to, visited,
 * closed and cancelled) in a Serializable bean. Each starts at 0, and its setter replaces it with
 * any int. No counter is derived from another, so a caller moving an item from reserved to visited
 * must lower one count and raise the other itself.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMReservationStatus implements Serializable {
    private int reservedCount;

    private int attendedToCount;

    private int visitedCount;

    private int closedCount;

    private int cancelledCount;

    public int getReservedCount() {
        return reservedCount;
    }

    public void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
    }

    public int getAttendedToCount() {
        return attendedToCount;
    }

    public void setAttendedToCount(int attendedToCount) {
        this.attendedToCount = attendedToCount;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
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
