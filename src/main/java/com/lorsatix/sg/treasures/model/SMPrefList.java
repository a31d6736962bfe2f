/*
 * A Serializable bean holding one string, prefNm, through a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPrefList implements Serializable {

    private String prefNm;

    public String getPrefNm() {
        return prefNm;
    }

    public void setPrefNm(String prefNm) {
        this.prefNm = prefNm;
    }
}
