/*
 * Response carrying a list of String location ids beside the GeneralResponse fields; the field,
 * getter and setter all use the concrete ArrayList type, so callers must supply an ArrayList
 * rather than any List.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.ArrayList;

public class GetFavouriteLocationIdListResponse  extends GeneralResponse{
    private ArrayList<String> locIdList;

    public ArrayList<String> getLocIdList() {
        return locIdList;
    }

    public void setLocIdList(ArrayList<String> locIdList) {
        this.locIdList = locIdList;
    }
}
