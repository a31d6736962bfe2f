/*
 * Request bean carrying one food category identifier string; it stays null until setFoodCategoryId
 * assigns a value.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetFoodListRequest {
	private String foodCategoryId;

	public String getFoodCategoryId() {
		return foodCategoryId;
	}

	public void setFoodCategoryId(String foodCategoryId) {
		this.foodCategoryId = foodCategoryId;
	}
}
