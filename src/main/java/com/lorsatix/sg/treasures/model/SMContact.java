/*
 * A mutable Serializable bean holding two strings, a list of Phone entries and a nested
 * SMContactTranslation, each exposed through a getter and setter that store and return the same
 * reference.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class SMContact implements Serializable {

    private String country;
    private String email;
    private List<Phone> phoneList;
    private SMContactTranslation translation;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up here; it is null until
     * set.
     */
    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    public SMContactTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMContactTranslation translation) {
        this.translation = translation;
    }
}
