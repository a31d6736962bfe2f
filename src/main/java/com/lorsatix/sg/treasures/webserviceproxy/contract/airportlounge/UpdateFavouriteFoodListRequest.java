/*
 * Holds a foodId string and an isLike flag; the flag reads false until it is set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

public class UpdateFavouriteFoodListRequest {

    private String foodId;
    private boolean isLike;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    /**
     * Under JavaBeans naming, this getter and setIsLike form a property called isLike, not like.
     */
    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
