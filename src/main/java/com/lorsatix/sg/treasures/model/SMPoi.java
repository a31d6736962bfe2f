/*
 * A mutable Serializable bean of attId, attNm, two java.util.Date bounds, a double price and a
 * selection flag, each with plain accessors.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMPoi implements Serializable {

    private String attId;
    private String attNm;
    /**
     * startAt and endAt are held by reference and never compared, so the setters accept an end
     * before the start, or null for either.
     */
    private Date startAt;
    private Date endAt;
    /**
     * price starts at 0.0 and isSelected starts false.
     */
    private double price;
    private boolean isSelected;

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getAttNm() {
        return attNm;
    }

    public void setAttNm(String attNm) {
        this.attNm = attNm;
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
