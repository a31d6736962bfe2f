/*
 * A Serializable bean of a string roomTypeNm and an int roomCount, with plain accessors.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMRoomType implements Serializable {

    private String roomTypeNm;
    /**
     * roomCount starts at 0 and the setter accepts any int, negatives included.
     */
    private int roomCount;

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
}
