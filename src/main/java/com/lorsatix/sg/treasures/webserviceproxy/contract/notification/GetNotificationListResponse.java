/*
 * Carries a list of notification entries and a lastRecord flag on top of GeneralResponse. Nothing
 * is checked or copied, so the getter returns the exact list reference passed to the setter, or
 * null before any set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.notification;

import com.lorsatix.sg.treasures.model.SMNotification;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetNotificationListResponse extends GeneralResponse {

    private List<SMNotification> notificationList;
    private boolean lastRecord;

    public List<SMNotification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<SMNotification> notificationList) {
        this.notificationList = notificationList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
