/*
 * A mutable Serializable bean of three strings, an int amount and a boolean flag, all with plain
 * accessors.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMForex implements Serializable {

    private String currencyId;
    private String currencyCode;
    private String currencyNm;
    /**
     * amount is an int, so it holds whole numbers only, and it starts at 0.
     */
    private int amount;
    private boolean isAmtFilled;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * The getter is isAmtFilled while the setter is setIsAmtFilled; the flag is not tied to
     * amount, so setting amount leaves it unchanged.
     */
    public boolean isAmtFilled() {
        return isAmtFilled;
    }

    public void setIsAmtFilled(boolean isAmtFilled) {
        this.isAmtFilled = isAmtFilled;
    }
}
