/*
 * Holds one food entry with its foodNm, its id, the name and id of its category, and an SMImage,
 * all set and read through accessors without checks.
 */
package com.lorsatix.sg.treasures.model;

public class SMFoodList {

    private String foodNm;
    private String foodId;
    private String foodCategoryNm;
    /**
     * Ids and names are stored independently, so setting foodCategoryId does not update
     * foodCategoryNm and callers keep each pair consistent themselves.
     */
    private String foodCategoryId;
    private SMImage image;

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }

    public String getFoodNm() {
        return foodNm;
    }

    public void setFoodNm(String foodNm) {
        this.foodNm = foodNm;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodCategoryNm() {
        return foodCategoryNm;
    }

    public void setFoodCategoryNm(String foodCategoryNm) {
        this.foodCategoryNm = foodCategoryNm;
    }

    public String getFoodCategoryId() {
        return foodCategoryId;
    }

    public void setFoodCategoryId(String foodCategoryId) {
        this.foodCategoryId = foodCategoryId;
    }


}
