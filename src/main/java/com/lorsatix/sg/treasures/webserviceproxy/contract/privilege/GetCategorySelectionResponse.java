/*
 * Returns the list of selected category ids, beside the inherited GeneralResponse members; the
 * list is null if the response never sets it.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetCategorySelectionResponse extends GeneralResponse {

    private List<String> categoryIdList;

    public List<String> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(List<String> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }
}
