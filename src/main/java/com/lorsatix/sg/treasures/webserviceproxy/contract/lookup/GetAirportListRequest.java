/*
 * Asks for one page of airports matching a search term, with numeric filters, a sort key and a
 * direction.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetAirportListRequest {

    private String searchTerm;
    /**
     * isDefault and hasLimoService are ints rather than booleans, so each can hold more than two
     * values; both read 0 when unset.
     */
    private int isDefault;
    private int hasLimoService;
    private int sortBy;
    /**
     * Sorting combines a numeric key with a direction flag that defaults to false.
     */
    private boolean sortAsc;
    /**
     * Paging values go out as set, with no bounds checks here.
     */
    private int limit;
    private int offset;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getHasLimoService() {
        return hasLimoService;
    }

    public void setHasLimoService(int hasLimoService) {
        this.hasLimoService = hasLimoService;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public boolean getSortAsc() {
        return sortAsc;
    }

    public void setSortAsc(boolean sortAsc) {
        this.sortAsc = sortAsc;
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
