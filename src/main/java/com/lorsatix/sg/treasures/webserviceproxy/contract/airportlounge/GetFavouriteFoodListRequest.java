/*
 * Holds a menuId string with two int values, limit and offset, each stored and returned as given.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

public class GetFavouriteFoodListRequest {

    private String menuId;
    /**
     * Both ints read 0 until they are set, and negative values are accepted.
     */
    private int limit;
    private int offset;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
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
