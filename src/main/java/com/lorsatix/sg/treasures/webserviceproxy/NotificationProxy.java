package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for the user's notifications to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class NotificationProxy extends SMARTBaseService {

    private static final String GET_NOTIFICATION_LIST = "getNotificationList";
    private static final String UPDATE_NOTIFICATION = "updateNotification";

    public GetNotificationListResponse GetNotificationList(GetNotificationListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_NOTIFICATION_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetNotificationListResponse.class, request, 3, showLoading, 0);
    }

    public UpdateNotificationResponse UpdateNotification(UpdateNotificationRequest request, String notificationId) {
        String webUrl = String.format(M2xManager.getEndpoint(UPDATE_NOTIFICATION), notificationId);
        return invokePutServiceCallOAuth(webUrl, UpdateNotificationResponse.class, request, 3, 0);
    }
}
