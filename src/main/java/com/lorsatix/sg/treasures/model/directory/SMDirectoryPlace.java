/*
 * Holds an identifier and a display name for one place as two mutable strings, set together by the
 * constructor or separately by the setters, with no checks on either value.
 */
package com.lorsatix.sg.treasures.model.directory;

public class SMDirectoryPlace {

    private String placeId;
    private String placeNm;

    public SMDirectoryPlace(String placeId, String placeNm) {
        this.placeId = placeId;
        this.placeNm = placeNm;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceNm() {
        return placeNm;
    }

    public void setPlaceNm(String placeNm) {
        this.placeNm = placeNm;
    }
}
