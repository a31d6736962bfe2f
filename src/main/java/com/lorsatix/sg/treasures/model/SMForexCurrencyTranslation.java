/*
 * Serializable wrapper around a single currencyNm string, read and written through one getter and
 * setter without checks.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMForexCurrencyTranslation implements Serializable {

    private String currencyNm;

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

}
