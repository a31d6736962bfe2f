/*
 * A Serializable bean with one string property, country, behind a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMContactTranslation implements Serializable {

    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
