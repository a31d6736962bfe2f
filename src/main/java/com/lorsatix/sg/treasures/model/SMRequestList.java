/*
 * A Serializable bean of one string, requestNm, and a nested SMRequestTranslation, each with a
 * plain getter and setter that store and return the value unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMRequestList implements Serializable {

    private String requestNm;
    private SMRequestTranslation translation;

    public String getRequestNm() {
        return requestNm;
    }

    public void setRequestNm(String requestNm) {
        this.requestNm = requestNm;
    }

    public SMRequestTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMRequestTranslation translation) {
        this.translation = translation;
    }
}
