/*
 * Groups an id, a title, a subtitle, a Product and a main DealImage for one featured item. The
 * five-argument constructor fills them all at once, while the empty one leaves each null for the
 * setters to fill. The class is marked Serializable so whole instances can go through Java
 * serialization.
 */
package com.lorsatix.sg.treasures.model.ecommerce;

import java.io.Serializable;

public class HighlightedProduct implements Serializable {

    private String _id;
    private String title;
    private String subTitle;
    private Product product;
    private DealImage mainImg;

    /**
     * Stores each argument as given, with no null checks.
     */
    public HighlightedProduct(String _id, String title, String subTitle, Product product, DealImage mainImg) {
        this._id = _id;
        this.title = title;
        this.subTitle = subTitle;
        this.product = product;
        this.mainImg = mainImg;
    }

    /**
     * Leaves every field null.
     */
    public HighlightedProduct() {}

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public DealImage getMainImg() {
        return mainImg;
    }

    public void setMainImg(DealImage mainImg) {
        this.mainImg = mainImg;
    }
}
