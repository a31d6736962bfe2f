/*
 * Sends the chosen category ids; the list is kept by reference, so the caller's later edits show
 * here.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import java.util.List;

public class UpdateCategorySelectionRequest {

    private List<String> categoryIdList;

    public List<String> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(List<String> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }
}
