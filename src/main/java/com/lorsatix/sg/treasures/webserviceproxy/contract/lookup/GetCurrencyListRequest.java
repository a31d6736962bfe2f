/*
 * Asks for one page of currencies, ordered by a numeric sort key and a direction flag.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetCurrencyListRequest {

    /**
     * Fields that are never set keep Java's defaults: sortBy, limit and offset read 0 and sortAsc
     * reads false, and each value goes out exactly as set.
     */
    private int sortBy;
    private boolean sortAsc;
    private int limit;
    private int offset;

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
