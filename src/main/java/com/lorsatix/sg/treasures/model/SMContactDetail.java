/*
 * A Serializable bean holding one string, phoneNo, behind a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMContactDetail implements Serializable {

    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
