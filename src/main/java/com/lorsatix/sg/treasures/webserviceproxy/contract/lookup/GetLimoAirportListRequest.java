/*
 * Asks for one page of limo airports matching a search term, narrowed by a country code and an int
 * isDefault field.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetLimoAirportListRequest {

    /**
     * searchTerm and countryCode stay null until set, and nothing here trims or validates them.
     */
    private String searchTerm;
    private String countryCode;
    /**
     * An int rather than a boolean, so it reads 0 when unset.
     */
    private int isDefault;
    private int limit;
    private int offset;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
