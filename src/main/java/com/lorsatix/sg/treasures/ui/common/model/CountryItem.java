/*
 * Serializable row model for CountryListAdapter: viewType selects the row kind, and binding reads
 * title for type 0 and country for type 1.
 */
package com.lorsatix.sg.treasures.ui.common.model;

import com.lorsatix.sg.treasures.model.Country;

import java.io.Serializable;

public class CountryItem implements Serializable {
    private int viewType;
    /**
     * Serializing a CountryItem also serializes this Country, which works only if Country is
     * Serializable too.
     */
    private Country country;
    private String title;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
