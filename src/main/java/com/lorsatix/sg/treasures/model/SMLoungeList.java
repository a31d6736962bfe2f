/*
 * A mutable Serializable bean of two strings, two java.util.Date values and a nested
 * SMLoungeTranslation, each behind a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMLoungeList implements Serializable {

    private String loungeId;
    private String loungeNm;
    /**
     * Both times are stored by reference, so the getters return the very Date objects that were
     * set and later changes to them show here; nothing checks that the end comes after the start.
     */
    private Date operationStartTime;
    private Date operationEndTime;
    private SMLoungeTranslation translation;

    public String getLoungeId() {
        return loungeId;
    }

    public void setLoungeId(String loungeId) {
        this.loungeId = loungeId;
    }

    public String getLoungeNm() {
        return loungeNm;
    }

    public void setLoungeNm(String loungeNm) {
        this.loungeNm = loungeNm;
    }

    public Date getOperationStartTime() {
        return operationStartTime;
    }

    public void setOperationStartTime(Date operationStartTime) {
        this.operationStartTime = operationStartTime;
    }

    public Date getOperationEndTime() {
        return operationEndTime;
    }

    public void setOperationEndTime(Date operationEndTime) {
        this.operationEndTime = operationEndTime;
    }

    public SMLoungeTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMLoungeTranslation translation) {
        this.translation = translation;
    }
}
