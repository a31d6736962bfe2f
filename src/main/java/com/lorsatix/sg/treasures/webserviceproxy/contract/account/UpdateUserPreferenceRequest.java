/*
 * Request wrapping one SMPreference, kept by reference so later changes to that object show
 * through. It is null until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.SMPreference;

public class UpdateUserPreferenceRequest {

    private SMPreference preference;

    public SMPreference getPreference() {
        return preference;
    }

    public void setPreference(SMPreference preference) {
        this.preference = preference;
    }
}
