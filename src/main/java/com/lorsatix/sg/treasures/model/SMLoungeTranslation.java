/*
 * Holds one translated lounge name, stored and returned exactly as given by its accessors.
 */
package com.lorsatix.sg.treasures.model;

public class SMLoungeTranslation {
    private String loungeNm;

    public String getLoungeNm() {
        return loungeNm;
    }

    public void setLoungeNm(String loungeNm) {
        this.loungeNm = loungeNm;
    }

}
