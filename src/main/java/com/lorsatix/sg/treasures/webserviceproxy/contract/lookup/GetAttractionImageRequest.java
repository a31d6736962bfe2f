/*
 * Asks for one page of images of the attraction named by attId; attId stays null and limit and
 * offset stay 0 until they are set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetAttractionImageRequest {

    private String attId;
    private int limit;
    private int offset;

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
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
