/*
 * Response carrying a List of SMLocation under the single-item name location, beside the status
 * fields inherited from GeneralResponse; getLocation is null until setLocation runs.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.google;

import com.lorsatix.sg.treasures.model.SMLocation;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetPlacesResponse extends GeneralResponse{
    private java.util.List<SMLocation> location;

    public List<SMLocation> getLocation() {
        return location;
    }

    public void setLocation(List<SMLocation> location) {
        this.location = location;
    }
}
