package com.lorsatix.sg.treasures.ui.traveloffer;

/**
 * One labelled icon of a travel offer screen (a hotel facility): the title shown under it and
 * the drawable resource id of its icon.
 */
public class TravelOfferTab {
    private String title;
    private int tabId;

    public TravelOfferTab(String title, int tabId) {
        this.title = title;
        this.tabId = tabId;
    }

    public String getTitle() {
        return title;
    }

    public int getTabId() {
        return tabId;
    }
}
