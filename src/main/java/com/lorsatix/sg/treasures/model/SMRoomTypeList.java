/*
 * Describes one room type entry, with its id, name and room count plus an SMRoomTypeTranslation,
 * as a Serializable bean.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMRoomTypeList implements Serializable {
    private String roomTypeId;
    private String roomTypeNm;
    /**
     * Starts at 0, and the setter takes any int, negatives included, so callers must keep the
     * count meaningful.
     */
    private int roomCount;
    /**
     * Stored by reference. The name inside it is separate from roomTypeNm here.
     */
    private SMRoomTypeTranslation translation;

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getRoomTypeNm() {
        return roomTypeNm;
    }

    public void setRoomTypeNm(String roomTypeNm) {
        this.roomTypeNm = roomTypeNm;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public SMRoomTypeTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMRoomTypeTranslation translation) {
        this.translation = translation;
    }
}
