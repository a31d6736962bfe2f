/*
 * Holds nine independent int counters, one per status named by its field, from requested through
 * cancelled, in a Serializable bean. Every counter starts at 0, and each setter overwrites its
 * counter with any int, negatives included. No total is kept, so any sum a caller needs, such as 3
 * requested plus 2 confirmed giving 5, must be computed outside this class.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPlanStatus implements Serializable {
    /**
     * Setting one counter never adjusts another, so moving an item from requested to confirmed
     * takes two setter calls: one lowers requestedCount and the other raises confirmedCount.
     */
    private int requestedCount;

    private int attendedToCount;

    private int operatorDraftCount;

    private int arrangedCount;

    private int userDraftCount;

    private int reservedCount;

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

    public int getOperatorDraftCount() {
        return operatorDraftCount;
    }

    public void setOperatorDraftCount(int operatorDraftCount) {
        this.operatorDraftCount = operatorDraftCount;
    }

    public int getArrangedCount() {
        return arrangedCount;
    }

    public void setArrangedCount(int arrangedCount) {
        this.arrangedCount = arrangedCount;
    }

    public int getUserDraftCount() {
        return userDraftCount;
    }

    public void setUserDraftCount(int userDraftCount) {
        this.userDraftCount = userDraftCount;
    }

    public int getReservedCount() {
        return reservedCount;
    }

    public void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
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
