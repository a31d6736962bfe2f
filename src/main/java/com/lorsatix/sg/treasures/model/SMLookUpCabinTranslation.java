/*
 * Holds a single translated cabin name behind a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

public class SMLookUpCabinTranslation {
    private String cabinNm;

    public String getCabinNm() {
        return cabinNm;
    }

    public void setCabinNm(String cabinNm) {
        this.cabinNm = cabinNm;
    }
}
