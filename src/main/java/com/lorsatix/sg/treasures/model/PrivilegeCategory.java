package com.lorsatix.sg.treasures.model;

public class PrivilegeCategory {

    private String categoryId;
    private String categoryNm;
    private boolean categoryCheckBox;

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

    public boolean getCategoryCheckBox() {
        return categoryCheckBox;
    }

    public void setCategoryCheckBox(boolean categoryCheckBox) {
        this.categoryCheckBox = categoryCheckBox;
    }
}
