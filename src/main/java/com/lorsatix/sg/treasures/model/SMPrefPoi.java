/*
 * Groups a list of SMPrefList preferences with free-text remarks in a Serializable bean. The list
 * is stored and returned as the same reference, so callers share it, and a list that was never set
 * stays null.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class SMPrefPoi implements Serializable {
    private List<SMPrefList> preferences;
    private String remarks;

    public List<SMPrefList> getPreferences() {
        return preferences;
    }

    public void setPreferences(List<SMPrefList> preferences) {
        this.preferences = preferences;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
