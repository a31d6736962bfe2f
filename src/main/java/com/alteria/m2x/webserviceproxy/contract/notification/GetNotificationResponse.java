/*
 * Holds the service answer to a single-notification lookup: the inherited meta carries the status,
 * and response.notification carries the item itself.
 */
package com.alteria.m2x.webserviceproxy.contract.notification;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.NotificationInfo;

/**
 * Answer to GetNotificationRequest: the notification with that id.
 */
public class GetNotificationResponse extends GeneralResponse {
	public Data response;

	public Data getResponse() {
		return response;
	}

	public static class Data {
		public NotificationInfo notification;

		public NotificationInfo getNotification() {
			return notification;
		}
	}
}
