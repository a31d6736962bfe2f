/*
 * A Serializable bean of three strings, thumbnail, midSize and fullSize, each with a plain getter
 * and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMImage implements Serializable {

    /**
     * The three strings are independent: setting one never fills in the others, so any of them may
     * be null.
     */
    private String thumbnail;
    private String midSize;
    private String fullSize;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMidSize() {
        return midSize;
    }

    public void setMidSize(String midSize) {
        this.midSize = midSize;
    }

    public String getFullSize() {
        return fullSize;
    }

    public void setFullSize(String fullSize) {
        this.fullSize = fullSize;
    }
}
