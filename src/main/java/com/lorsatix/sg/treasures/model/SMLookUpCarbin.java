/*
 * Describes one cabin lookup entry with an id, a name and a nested SMLookUpCabinTranslation. The
 * name is kept both here and inside the translation, and setting one does not change the other.
 */
package com.lorsatix.sg.treasures.model;

public class SMLookUpCarbin {
    private String cabinId;
    private String cabinNm;
    private SMLookUpCabinTranslation translation;

    public String getCabinId() {
        return cabinId;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public String getCabinNm() {
        return cabinNm;
    }

    public void setCabinNm(String cabinNm) {
        this.cabinNm = cabinNm;
    }

    public SMLookUpCabinTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMLookUpCabinTranslation translation) {
        this.translation = translation;
    }
}
