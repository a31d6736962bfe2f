/*
 * A mutable Serializable bean pairing two strings, countryCode and countryNm, with a nested
 * SMCountryTranslation; every property has a plain getter and setter and nothing is checked.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMCountry implements Serializable {

    private String countryCode;
    private String countryNm;
    private SMCountryTranslation translation;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryNm() {
        return countryNm;
    }

    public void setCountryNm(String countryNm) {
        this.countryNm = countryNm;
    }

    /**
     * Returns null until setTranslation is called; the stored object is handed back as is.
     */
    public SMCountryTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMCountryTranslation translation) {
        this.translation = translation;
    }
}
