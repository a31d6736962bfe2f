/*
 * A mutable Serializable bean of categoryId, categoryNm and a nested
 * SMPrivilegeCategoryTranslation, each behind a plain getter and setter with no checks.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPrivilegeCategory implements Serializable {

    private String categoryId;
    private String categoryNm;
    private SMPrivilegeCategoryTranslation translation;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryNm() {
        return categoryNm;
    }

    public void setCategoryNm(String categoryNm) {
        this.categoryNm = categoryNm;
    }

    /**
     * Returns the stored translation object as is, or null when setTranslation was never called.
     */
    public SMPrivilegeCategoryTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMPrivilegeCategoryTranslation translation) {
        this.translation = translation;
    }
}
