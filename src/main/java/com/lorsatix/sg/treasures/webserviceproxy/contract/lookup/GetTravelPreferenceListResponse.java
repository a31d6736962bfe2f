/*
 * Wraps one list of preference entries on top of GeneralResponse and declares Serializable. The
 * list stays null until setPrefList is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMPrefList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.List;

public class GetTravelPreferenceListResponse extends GeneralResponse implements Serializable {
    private List<SMPrefList> prefList;

    public List<SMPrefList> getPrefList() {
        return prefList;
    }

    public void setPrefList(List<SMPrefList> prefList) {
        this.prefList = prefList;
    }
}
