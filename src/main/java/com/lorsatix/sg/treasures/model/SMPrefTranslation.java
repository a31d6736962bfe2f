/*
 * Holds one translated preference name in a Serializable bean with a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPrefTranslation implements Serializable {

    private String prefNm;

    public String getPrefNm() {
        return prefNm;
    }

    public void setPrefNm(String prefNm) {
        this.prefNm = prefNm;
    }
}
