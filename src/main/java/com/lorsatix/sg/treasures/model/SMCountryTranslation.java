/*
 * A Serializable bean holding one string, countryNm, through a plain getter and setter, with no
 * checks.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMCountryTranslation implements Serializable {

    private String countryNm;

    public String getCountryNm() {
        return countryNm;
    }

    public void setCountryNm(String countryNm) {
        this.countryNm = countryNm;
    }
}
