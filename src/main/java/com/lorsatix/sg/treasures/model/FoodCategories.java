/*
 * Serializable record of one food category: id, name, sort position, item count and image.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class FoodCategories implements Serializable {
    private String foodCategoryId;
    private String foodCategoryNm;
    /**
     * Defaults to 0 when never set, so categories that were never given an order all tie at 0.
     */
    private int sortOrder;
    /**
     * Plain int, so an unset count reads as 0 rather than as missing.
     */
    private int foodCount;
    private SMImage image;

    public String getFoodCategoryId() {
        return foodCategoryId;
    }

    public void setFoodCategoryId(String foodCategoryId) {
        this.foodCategoryId = foodCategoryId;
    }

    public String getFoodCategoryNm() {
        return foodCategoryNm;
    }

    public void setFoodCategoryNm(String foodCategoryNm) {
        this.foodCategoryNm = foodCategoryNm;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getFoodCount() {
        return foodCount;
    }

    public void setFoodCount(int foodCount) {
        this.foodCount = foodCount;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }
}
