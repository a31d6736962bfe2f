/*
 * Holds one limo type: its id, a list of car type strings, a description, two int maxima and an
 * image id string, each set and read without checks.
 */
package com.lorsatix.sg.treasures.model;

import java.util.List;

public class SMLimoTypeList {

    private String limoTypeId;
    /**
     * Stored by reference, so later changes the caller makes to the list show here too; the field
     * is null until set.
     */
    private List<String> carTypeList;
    private String desc;
    /**
     * Both maxima default to 0 and accept any int.
     */
    private int maxPCount;
    private int maxLCount;
    private String imageId;

    public String getLimoTypeId() {
        return limoTypeId;
    }

    public void setLimoTypeId(String limoTypeId) {
        this.limoTypeId = limoTypeId;
    }

    public List<String> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<String> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getMaxPCount() {
        return maxPCount;
    }

    public void setMaxPCount(int maxPCount) {
        this.maxPCount = maxPCount;
    }

    public int getMaxLCount() {
        return maxLCount;
    }

    public void setMaxLCount(int maxLCount) {
        this.maxLCount = maxLCount;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

}
