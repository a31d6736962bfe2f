/*
 * A Serializable bean with one string property, brandName, read and written through a plain getter
 * and setter.
 */
package com.lorsatix.sg.treasures.model.ecommerce;

import java.io.Serializable;

public class Product implements Serializable {

    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
