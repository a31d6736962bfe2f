/*
 * A mutable bean of two strings, privilegeId and title, with plain accessors; it does not
 * implement Serializable.
 */
package com.lorsatix.sg.treasures.model;

public class SMPrivilegeRecentSearch {

    private String privilegeId;
    private String title;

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
}
