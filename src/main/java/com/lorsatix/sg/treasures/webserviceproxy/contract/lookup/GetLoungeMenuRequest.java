/*
 * Holds a lounge id and a date, both plain strings with no format check, so any date text the
 * caller sets is kept as it is.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetLoungeMenuRequest {
    private String loungeId;
    private String date;

    public String getLoungeId() {
        return loungeId;
    }

    public void setLoungeId(String loungeId) {
        this.loungeId = loungeId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
