/*
 * Serializable record of one hotel tied to an eventId: ids and text, a currency code and price,
 * room, bed and star values, a stay period, a booking reference, terms, an image, remarks, two
 * flags, and lists of room types and inclusions. Besides the no-argument constructor, a copy
 * constructor builds a new instance by reading every field of another through its getters. The
 * accessors pass values through unchanged, so any checks on price, counts or dates are left to
 * callers.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SMHotel implements Serializable {
    private String eventId;
    private boolean isSelected;
    private String hotelId;
    private String hotelNm;
    private String hotelDesc;
    private String currencyCode;
    /**
     * A double with no currency of its own; currencyCode is kept separately, and nothing links the
     * two or checks either one.
     */
    private double price;
    private int room;
    private int bed;
    /**
     * A double, so a rating such as 4.5 fits; room and bed are ints that default to 0.
     */
    private double star;
    private Date startAt;
    private Date endAt;
    private String bookingRefNo;
    private String terms;
    private SMImage image;
    private String remarks;

    private boolean isDisplayedNeeded;
    private List<SMRoomType> roomTypeList;
    private List<SMInclusion> inclusionList;

    /**
     * Leaves every field at its default: null references, 0 for numbers and false for both flags.
     */
    public SMHotel() {
    }

    /**
     * Makes a shallow copy. Each field is assigned whatever its getter returns, and the getters
     * return the fields themselves, so the new hotel shares the same Date, SMImage and List
     * objects as the source. Adding a room type to the copy's roomTypeList therefore also adds it
     * to the original's list. Passing null throws NullPointerException at the first getter call.
     */
    public SMHotel(SMHotel aSMHotel) {
        this.eventId = aSMHotel.getEventId();
        this.isSelected = aSMHotel.getIsSelected();
        this.hotelId = aSMHotel.getHotelId();
        this.hotelNm = aSMHotel.getHotelNm();
        this.hotelDesc = aSMHotel.getHotelDesc();
        this.currencyCode = aSMHotel.getCurrencyCode();
        this.price = aSMHotel.getPrice();
        this.room = aSMHotel.getRoom();
        this.bed = aSMHotel.getBed();
        this.star = aSMHotel.getStar();
        this.startAt = aSMHotel.getStartAt();
        this.endAt = aSMHotel.getEndAt();
        this.bookingRefNo = aSMHotel.getBookingRefNo();
        this.terms = aSMHotel.getTerms();
        this.image = aSMHotel.getImage();
        this.remarks = aSMHotel.getRemarks();
        this.isDisplayedNeeded = aSMHotel.getIsDisplayedNeeded();
        this.roomTypeList = aSMHotel.getRoomTypeList();
        this.inclusionList = aSMHotel.getInclusionList();
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Named with get rather than is, so bean introspection reports the property as isSelected; the
     * same holds for getIsDisplayedNeeded.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelNm() {
        return hotelNm;
    }

    public void setHotelNm(String hotelNm) {
        this.hotelNm = hotelNm;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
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


    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }

    public String getBookingRefNo() {
        return bookingRefNo;
    }

    public void setBookingRefNo(String bookingRefNo) {
        this.bookingRefNo = bookingRefNo;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public List<SMRoomType> getRoomTypeList() {
        return roomTypeList;
    }

    public void setRoomTypeList(List<SMRoomType> roomTypeList) {
        this.roomTypeList = roomTypeList;
    }

    public List<SMInclusion> getInclusionList() {
        return inclusionList;
    }

    public void setInclusionList(List<SMInclusion> inclusionList) {
        this.inclusionList = inclusionList;
    }

    public String getHotelDesc() {
        return hotelDesc;
    }

    public void setHotelDesc(String hotelDesc) {
        this.hotelDesc = hotelDesc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean getIsDisplayedNeeded() {
        return isDisplayedNeeded;
    }

    public void setIsDisplayedNeeded(boolean isDisplayedNeeded) {
        this.isDisplayedNeeded = isDisplayedNeeded;
    }

}
