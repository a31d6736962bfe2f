/*
 * Returns one page of Food records and a lastRecord flag, beside the outcome members inherited
 * from GeneralResponse.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.lorsatix.sg.treasures.model.Food;

import java.util.List;

public class GetLoungeFoodListResponse extends GeneralResponse {

    private List<Food> foodList;
    /**
     * Reads false unless the response sets it.
     */
    private boolean lastRecord;

    public List<Food> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<Food> foodList) {
        this.foodList = foodList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
