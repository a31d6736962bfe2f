/*
 * Asks for one page of locations of a numeric type, using limit and offset; all three fields read
 * 0 when never set and are sent as given.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class GetLocationListRequest {

    private int type;
    private int limit;
    private int offset;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
