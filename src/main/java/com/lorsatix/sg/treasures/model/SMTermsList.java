/*
 * Holds one terms entry as a Serializable bean with plain accessors: an id, a title, a
 * description, a second description field termDescHK, and a list of airport ids.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class SMTermsList implements Serializable {

    private String termId;
    private String termDesc;
    private String termTitle;
    private String termDescHK;
    /**
     * Stored and returned as the caller's own list, not a copy. It stays null until set, so
     * readers must handle null as well as an empty list.
     */
    private List<String> airportIdList;


    public String getTermDescHK() {
        return termDescHK;
    }

    public void setTermDescHK(String termDescHK) {
        this.termDescHK = termDescHK;
    }

    public String getTermTitle() {
        return termTitle;
    }

    public void setTermTitle(String termTitle) {
        this.termTitle = termTitle;
    }

    public String getTermDesc() {
        return termDesc;
    }

    public void setTermDesc(String termDesc) {
        this.termDesc = termDesc;
    }

    public List<String> getAirportIdList() {
        return airportIdList;
    }

    public void setAirportIdList(List<String> airportIdList) {
        this.airportIdList = airportIdList;
    }


    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }
}
