package com.lorsatix.sg.treasures.model;

/**
 * Not Serializable. currencyNm is null until set.
 */
public class SMCurrencyTranslation {

    private String currencyNm;

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

}
