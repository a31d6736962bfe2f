/*
 * A Serializable bean of two strings, menuId and loungeNm, each with a plain getter and setter and
 * no checks; both start null.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMMenuList implements Serializable {

    private String menuId;
    private String loungeNm;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getLoungeNm() {
        return loungeNm;
    }

    public void setLoungeNm(String loungeNm) {
        this.loungeNm = loungeNm;
    }
}
