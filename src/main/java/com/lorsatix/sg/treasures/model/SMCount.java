/*
 * Holds a single status count, 0 until set.
 */
package com.lorsatix.sg.treasures.model;

public class SMCount {
    private int statusCount;

    public int getStatusCount() {
        return statusCount;
    }

    public void setStatusCount(int statusCount) {
        this.statusCount = statusCount;
    }
}
