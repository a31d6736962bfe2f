/*
 * Holds one translated room type name in a Serializable bean; the getter returns whatever the
 * setter last stored.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMRoomTypeTranslation implements Serializable{
    private String roomTypeNm;

    public String getRoomTypeNm() {
        return roomTypeNm;
    }

    public void setRoomTypeNm(String roomTypeNm) {
        this.roomTypeNm = roomTypeNm;
    }

}
