/*
 * Holds a currency string with an original and an offer amount; a new instance has a null currency
 * and both amounts at 0.0 until the setters fill them.
 */
package com.lorsatix.sg.treasures.model.ecommerce;

public class DealPrice {

    private String currency;
    /**
     * Amounts are floats, and no relation between original and offer is checked here.
     */
    private float original;
    private float offer;

    public DealPrice() { }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getOriginal() {
        return original;
    }

    public void setOriginal(float original) {
        this.original = original;
    }

    public float getOffer() {
        return offer;
    }

    public void setOffer(float offer) {
        this.offer = offer;
    }
}
