/*
 * Carries four values for a nearby-user insert: the String identifiers clientId, userProfId and
 * locTagId, and an int enter, through bean-style accessors with no checks.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

public class InsertNearbyUserRequest {
    private String clientId;
    private String userProfId;
    private String locTagId;
    /**
     * An int rather than a boolean; it reads 0 when unset, and the class places no limit on which
     * values it accepts.
     */
    private int enter;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserProfId() {
        return userProfId;
    }

    public void setUserProfId(String userProfId) {
        this.userProfId = userProfId;
    }

    public String getLocTagId() {
        return locTagId;
    }

    public void setLocTagId(String locTagId) {
        this.locTagId = locTagId;
    }

    public int getEnter() {
        return enter;
    }

    public void setEnter(int enter) {
        this.enter = enter;
    }
}
