/*
 * A mutable Serializable bean of currencyId, currencyNm and a nested SMCurrencyTranslation, with
 * plain accessors.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMCurrency implements Serializable {

    private String currencyId;
    private String currencyNm;
    private SMCurrencyTranslation translation;

    /**
     * Leaves every field null, so an empty instance can be created and then filled through the
     * setters.
     */
    public SMCurrency() {
    }

    /**
     * Sets only currencyId; currencyNm and translation stay null until their setters run.
     */
    public SMCurrency(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    public SMCurrencyTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMCurrencyTranslation translation) {
        this.translation = translation;
    }
}
