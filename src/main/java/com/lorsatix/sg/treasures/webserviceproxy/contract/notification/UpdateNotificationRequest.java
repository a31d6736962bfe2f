/*
 * Carries one read flag, which is false on a new instance until setIsRead is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.notification;

public class UpdateNotificationRequest {
    private boolean isRead;

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }
}
