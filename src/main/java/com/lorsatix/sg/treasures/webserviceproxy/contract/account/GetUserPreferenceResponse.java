/*
 * Preference lookup response made of GeneralResponse plus one SMPreference, held by reference and
 * null until setPreference is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.SMPreference;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetUserPreferenceResponse extends GeneralResponse {

    private SMPreference preference;

    public SMPreference getPreference() {
        return preference;
    }

    public void setPreference(SMPreference preference) {
        this.preference = preference;
    }
}
