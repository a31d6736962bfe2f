/*
 * A Serializable bean holding one SMPreference, homeCard, through a plain getter and setter that
 * pass the reference unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMUserGroup implements Serializable {

    private SMPreference homeCard;

    public SMPreference getHomeCard() {
        return homeCard;
    }

    public void setHomeCard(SMPreference homeCard) {
        this.homeCard = homeCard;
    }
}
