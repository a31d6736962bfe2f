package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.FoodCategories;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
 * The food categories of the current lounge food menu, one pager page each.
 */
public class GetFoodMenuListResponse extends GeneralResponse {
	private List<FoodCategories> foodCategoryList;

	public List<FoodCategories> getFoodCategoryList() {
		return foodCategoryList;
	}

	public void setFoodCategoryList(List<FoodCategories> foodCategoryList) {
		this.foodCategoryList = foodCategoryList;
	}
}
