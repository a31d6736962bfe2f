/*
 * Carries one page of favourite-food results: a list of SMFoodList entries plus a lastRecord flag,
 * added to whatever GeneralResponse holds, with plain getters and setters and no logic.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.lorsatix.sg.treasures.model.SMFoodList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetFavouriteFoodListResponse extends GeneralResponse {
    private List<SMFoodList> foodList;
    /**
     * Defaults to false until setLastRecord is called, so a response that never sets it reads as
     * not the last record.
     */
    private boolean lastRecord;

    public List<SMFoodList> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<SMFoodList> foodList) {
        this.foodList = foodList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
