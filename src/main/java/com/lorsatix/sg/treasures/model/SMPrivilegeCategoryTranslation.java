/*
 * Holds one translated privilege category name in a Serializable bean, stored and returned
 * unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPrivilegeCategoryTranslation implements Serializable {

    private String categoryNm;

    public String getCategoryNm() {
        return categoryNm;
    }

    public void setCategoryNm(String categoryNm) {
        this.categoryNm = categoryNm;
    }

}
