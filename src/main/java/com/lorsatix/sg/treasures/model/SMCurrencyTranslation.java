/*
 * Serializable holder for a single translated currency name.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

/**
 * currencyNm is null until set.
 */
public class SMCurrencyTranslation implements Serializable {

    private String currencyNm;

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

}
