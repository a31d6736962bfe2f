package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class Phone implements Serializable {

    private String type;
    private String countryCode;
    private String number;

    public Phone() {
    }

    public Phone(String type, String countryCode, String number) {
        this.type = type;
        this.countryCode = countryCode;
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
