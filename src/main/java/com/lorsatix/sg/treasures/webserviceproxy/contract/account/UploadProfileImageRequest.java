/*
 * Carries one string, imageString, stored and returned unchanged; this class does no encoding or
 * size check on it.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class UploadProfileImageRequest {

    private String imageString;

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }
}
