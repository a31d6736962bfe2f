package com.lorsatix.sg.treasures.model;

import java.util.Date;

/**
 * Unlike the other models here it is not Serializable, so it can't be passed where a Serializable
 * is required.
 */
public class Privilege {

    private String privilegeID;
    private String privilegeTitle;
    private String privilegeMerchant;
    private String privilegeImage;
    private String privilegeImagePath;
    private String privilegeImagePathDetail;
    /**
     * Starts as not liked until set.
     */
    private boolean privilegeLike = false;
    /**
     * The getter hands out this same Date object, so changing it through the getter changes the
     * model.
     */
    private Date privilegeEndAt;
    /**
     * Primitive doubles default to 0, so an unset distance or position reads as 0 rather than
     * missing.
     */
    private double privilegeDistance;
    private double privilegeLatitude;
    private double privilegeLongitude;
    /**
     * Defaults to 0 when never set.
     */
    private int viewType;


    /**
     * Setter privilegeID
     *
     * @param privilegeID
     */
    public void setPrivilegeID(String privilegeID) {
        this.privilegeID = privilegeID;
    }

    /**
     * Getter privilegeID
     *
     * @return String privilegeID
     */
    public String getPrivilegeID() {
        return privilegeID;
    }


    /**
     * Setter privilegeTitle
     *
     * @param privilegeTitle
     */
    public void setPrivilegeTitle(String privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }


    /**
     * Getter privilegeTitle
     *
     * @return String privilegeTitle
     */
    public String getPrivilegeTitle() {
        return privilegeTitle;
    }

    /**
     * Setter privilegeMerchant
     *
     * @param privilegeMerchant
     */
    public void setPrivilegeMerchant(String privilegeMerchant) {
        this.privilegeMerchant = privilegeMerchant;
    }


    /**
     * Getter privilegeMerchant
     *
     * @return String privilegeMerchant
     */
    public String getPrivilegeMerchant() {
        return privilegeMerchant;
    }


    /**
     * Setter privilegeImage
     *
     * @param privilegeImage
     */
    public void setPrivilegeImage(String privilegeImage) {
        this.privilegeImage = privilegeImage;
    }

    /**
     * Getter privilegeImage
     *
     * @return String privilegeImage
     */
    public String getPrivilegeImage() {
        return privilegeImage;
    }


    /**
     * Setter privilegeLike
     *
     * @param privilegeLike
     */
    public void setPrivilegeLike(boolean privilegeLike) {
        this.privilegeLike = privilegeLike;
    }

    /**
     * Getter privilegeLike
     *
     * @return boolean privilegeLike
     */
    public boolean getPrivilegeLike() {
        return privilegeLike;
    }


    /**
     * Setter privilegeEndAt
     *
     * @param privilegeEndAt
     */
    public void setPrivilegeEndAt(Date privilegeEndAt) {
        this.privilegeEndAt = privilegeEndAt;
    }

    /**
     * Getter privilegeEndAt
     *
     * @return Date privilegeEndAt
     */
    public Date getPrivilegeEndAt() {
        return privilegeEndAt;
    }

    /**
     * Setter privilegeDistance
     *
     * @param privilegeDistance
     */
    public void setPrivilegeDistance(double privilegeDistance) {
        this.privilegeDistance = privilegeDistance;
    }

    /**
     * Getter privilegeDistance
     *
     * @return double privilegeDistance
     */
    public double getPrivilegeDistance() {
        return privilegeDistance;
    }

    /**
     * Setter privilegeLatitude
     *
     * @param privilegeLatitude
     */
    public void setPrivilegeLatitude(double privilegeLatitude) {
        this.privilegeLatitude = privilegeLatitude;
    }
    /**
     * Getter privilegeLatitude
     *
     * @return double privilegeLatitude
     */
    public double getPrivilegeLatitude() {
        return privilegeLatitude;
    }


    /**
     * Setter privilegeLongitude
     *
     * @param privilegeLongitude
     */
    public void setPrivilegeLongitude(double privilegeLongitude) {
        this.privilegeLongitude = privilegeLongitude;
    }

    /**
     * Getter privilegeLongitude
     *
     * @return double privilegeLongitude
     */
    public double getPrivilegeLongitude() {
        return privilegeLongitude;
    }

    /**
     * Setter privilegeImagePath
     *
     * @param privilegeImagePath
     */
    public void setPrivilegeImagePath(String privilegeImagePath) {
        this.privilegeImagePath = privilegeImagePath;
    }

    /**
     * Getter privilegeImagePath
     *
     * @return String privilegeImagePath
     */
    public String getPrivilegeImagePath() {
        return privilegeImagePath;
    }

    /**
     * Setter privilegeImagePathDetail
     *
     * @param privilegeImagePathDetail
     */
    public void setPrivilegeImagePathDetail(String privilegeImagePathDetail) {
        this.privilegeImagePathDetail = privilegeImagePathDetail;
    }

    /**
     * Getter privilegeImagePathDetail
     *
     * @return String privilegeImagePathDetail
     */
    public String getPrivilegeImagePathDetail() {
        return privilegeImagePathDetail;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
