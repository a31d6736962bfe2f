/*
 * A mutable Serializable bean of three int counts, adult, children and infant, each behind a plain
 * getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class Traveller implements Serializable {

    /**
     * All three start at 0, and the setters accept any int, including negatives.
     */
    private int adult;
    private int children;
    private int infant;

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }
}
