/*
 * A mutable bean of three strings, a Date, a NotificationModel payload from the services package,
 * an int statusId and a boolean, each behind a plain getter and setter. It does not implement
 * Serializable.
 */
package com.lorsatix.sg.treasures.model;

import com.lorsatix.sg.treasures.services.NotificationModel;

import java.util.Date;

public class SMNotification {

    private String notificationId;
    private String title;
    private String content;
    /**
     * The Date is held by reference, so getDate returns the same object that setDate received.
     */
    private Date date;
    private NotificationModel data;
    /**
     * statusId starts at 0 and the setter accepts any int.
     */
    private int statusId;
    private boolean isRead;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public NotificationModel getData() {
        return data;
    }

    public void setData(NotificationModel data) {
        this.data = data;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * The read flag starts false until setIsRead(true) is called.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
