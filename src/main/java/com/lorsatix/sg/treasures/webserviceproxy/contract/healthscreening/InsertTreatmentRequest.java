/*
 * Carries the fields of a new treatment request; every value is stored exactly as given, with no
 * validation.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

public class InsertTreatmentRequest {

    /**
     * The country name and countryCode are both carried, and nothing here keeps the two
     * consistent.
     */
    private String country;
    private String countryCode;
    private String city;
    private String provider;
    /**
     * This is a long, whereas GetTreatmentDetailResponse reads requiredAt back as a Date, so
     * callers convert on each side; it reads 0 when unset.
     */
    private long requiredAt;
    /**
     * Paired with currencyCode; a budget of 0.0 cannot be told apart from one that was never set.
     */
    private double budget;
    private String currencyCode;
    private String remark;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getRequiredAt() {
        return requiredAt;
    }

    public void setRequiredAt(long requiredAt) {
        this.requiredAt = requiredAt;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
