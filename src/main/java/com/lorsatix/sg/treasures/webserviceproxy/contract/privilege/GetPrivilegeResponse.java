/*
 * Returns one privilege's details (its text fields, a validity window and a like flag), beside the
 * inherited GeneralResponse members.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.Date;

public class GetPrivilegeResponse extends GeneralResponse {

    private String title;
    private String merchant;
    private String categoryNm;
    /**
     * startAt and endAt are Date objects stored and returned by reference, so a caller that
     * changes a returned Date also changes the response.
     */
    private Date startAt;
    private Date endAt;
    /**
     * desc, term and howToRedeem are free text and stay null when the response does not set them.
     */
    private String desc;
    private String term;
    private String howToRedeem;
    /**
     * website is kept as a plain String, and nothing here parses it as a link.
     */
    private String website;
    /**
     * A primitive, so a response without it reads false; getLike uses the get prefix rather than
     * is.
     */
    private boolean like;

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

    public String getCategoryNm() {
        return categoryNm;
    }

    public void setCategoryNm(String categoryNm) {
        this.categoryNm = categoryNm;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getHowToRedeem() {
        return howToRedeem;
    }

    public void setHowToRedeem(String howToRedeem) {
        this.howToRedeem = howToRedeem;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
