/*
 * Holds one translated request name in a Serializable bean whose accessors neither check nor
 * change it.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMRequestTranslation implements Serializable {

    private String requestNm;

    public String getRequestNm() {
        return requestNm;
    }

    public void setRequestNm(String requestNm) {
        this.requestNm = requestNm;
    }
}
