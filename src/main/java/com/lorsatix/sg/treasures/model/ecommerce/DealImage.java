/*
 * A Serializable bean holding one string, imgUrl, through a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model.ecommerce;

import java.io.Serializable;

public class DealImage implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
