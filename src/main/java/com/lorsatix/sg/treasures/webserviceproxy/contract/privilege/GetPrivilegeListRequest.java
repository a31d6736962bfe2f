/*
 * Asks for one page of privileges matching a search term over chosen fields, filtered by category
 * and card type ids, with sorting settings and an excludeExpired flag.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import java.util.List;

public class GetPrivilegeListRequest {

    private String searchTerm;
    /**
     * Each of the three lists is stored by reference as passed, and each is null until its setter
     * is called.
     */
    private List<String> searchField;
    private List<String> categoryIdList;
    private List<String> cardTypeIdList;
    /**
     * Reads false unless setExcludeExpired is called.
     */
    private boolean excludeExpired;
    /**
     * Ordering uses four settings: a numeric sortBy key and three boolean flags (sortAsc,
     * sortOrder and categorySortOrder), each of which reads false by default.
     */
    private int sortBy;
    private boolean sortAsc;
    private boolean sortOrder;
    private boolean categorySortOrder;
    /**
     * Paging values are sent unchanged; limit and offset read 0 when never set.
     */
    private int limit;
    private int offset;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public List<String> getSearchField() {
        return searchField;
    }

    public void setSearchField(List<String> searchField) {
        this.searchField = searchField;
    }

    public List<String> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(List<String> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    public List<String> getCardTypeIdList() {
        return cardTypeIdList;
    }

    public void setCardTypeIdList(List<String> cardTypeIdList) {
        this.cardTypeIdList = cardTypeIdList;
    }

    /**
     * The boolean getters here use the get prefix instead of is, as in the other request classes.
     */
    public boolean getExcludeExpired() {
        return excludeExpired;
    }

    public void setExcludeExpired(boolean excludeExpired) {
        this.excludeExpired = excludeExpired;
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

    public boolean getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(boolean sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean getCategorySortOrder() {
        return categorySortOrder;
    }

    public void setCategorySortOrder(boolean categorySortOrder) {
        this.categorySortOrder = categorySortOrder;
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
