/*
 * Asks for privileges near a point given by latitude and longitude, between a minimum and a
 * maximum distance and within the listed category ids.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import java.util.List;

public class GetNearByPrivilegeListRequest {

    /**
     * The setter stores the list by reference, so later changes to the caller's list show in the
     * request.
     */
    private List<String> categoryIdList;
    private double latitude;
    private double longitude;
    /**
     * The distances are ints whose unit this class does not state; both read 0 when unset.
     */
    private int minDistance;
    private int maxDistance;

    public List<String> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(List<String> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }
}
