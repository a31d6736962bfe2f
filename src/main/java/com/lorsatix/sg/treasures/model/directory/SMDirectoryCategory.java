/*
 * A mutable bean of two strings, categoryId and categoryNm, set by its only constructor and
 * changeable later through setters; it does not implement Serializable.
 */
package com.lorsatix.sg.treasures.model.directory;

public class SMDirectoryCategory {

    private String categoryId;
    private String categoryNm;

    /**
     * No no-argument constructor exists, so both values must be passed at creation.
     */
    public SMDirectoryCategory(String categoryId, String categoryNm) {
        this.categoryId = categoryId;
        this.categoryNm = categoryNm;
    }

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
}
