/*
 * A mutable Serializable bean of currencyId, currencyCode, currencyNm and a nested
 * SMForexCurrencyTranslation, each behind a plain getter and setter that store and return values
 * unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMForexCurrencyList implements Serializable {

    /**
     * All four fields start null, as no constructor sets them.
     */
    private String currencyId;
    private String currencyCode;
    private String currencyNm;
    private SMForexCurrencyTranslation translation;

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    /**
     * Returns the stored translation object itself, or null when none was set.
     */
    public SMForexCurrencyTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMForexCurrencyTranslation translation) {
        this.translation = translation;
    }
}
