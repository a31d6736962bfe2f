/*
 * Serializable holder for a limo request's homeAdd, remarks and an int routeOption, all passed
 * through the accessors unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMLimo implements Serializable {

    private String homeAdd;
    private String remarks;
    /**
     * Defaults to 0 when unset, and any int is accepted without a range check.
     */
    private int routeOption;

    public int getRouteOption() {
        return routeOption;
    }

    public void setRouteOption(int routeOption) {
        this.routeOption = routeOption;
    }

    public String getHomeAdd() {
        return homeAdd;
    }

    public void setHomeAdd(String homeAdd) {
        this.homeAdd = homeAdd;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
