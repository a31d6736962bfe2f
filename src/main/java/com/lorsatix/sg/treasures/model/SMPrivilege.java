/*
 * Models one privilege offer as a mutable bean: id and title, merchant, start and end dates, card
 * type and category given both as id and name, a location with a distance, terms, an image, an
 * assignee and like data. Accessors store and return each value as is, with no checks. No field is
 * derived from another, so an id and its name, or like and likeCount, agree only if the caller
 * sets both.
 */
package com.lorsatix.sg.treasures.model;

import java.util.Date;

public class SMPrivilege {
    private String privilegeId;

    private String title;

    private SMAssignedTo assignedTo;

    private String merchant;

    /**
     * Date objects are mutable and the getters return the same instance, so changing a returned
     * date also changes this privilege's window.
     */
    private Date startAt;

    private Date endAt;

    private String cardTypeId;

    private String categoryId;

    private SMLocation loc;

    private String term;

    /**
     * Defaults to 0.0. The class neither computes it from loc nor records its unit, so its meaning
     * comes from whoever sets it.
     */
    private double distance;

    private SMImage image;

    /**
     * Defaults to false and is separate from likeCount, so flipping it through setLike leaves the
     * count unchanged.
     */
    private boolean like;

    private String cardTypeNm;

    private String categoryNm;

    /**
     * Starts at 0, and the setter accepts any int, including negatives.
     */
    private int likeCount;

    public String getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public SMLocation getLoc() {
        return loc;
    }

    public void setLoc(SMLocation loc) {
        this.loc = loc;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getCardTypeNm() {
        return cardTypeNm;
    }

    public void setCardTypeNm(String cardTypeNm) {
        this.cardTypeNm = cardTypeNm;
    }

    public String getCategoryNm() {
        return categoryNm;
    }

    public void setCategoryNm(String categoryNm) {
        this.categoryNm = categoryNm;
    }

    public SMAssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(SMAssignedTo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
