/*
 * Sends a date as a plain String; its format is not checked here.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetFoodMenuSummaryRequest {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
