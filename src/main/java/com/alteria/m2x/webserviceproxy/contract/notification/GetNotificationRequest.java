/*
 * Request for one notification by id and language; the constructor presets language to "en-US", so
 * callers set it only to override.
 */
package com.alteria.m2x.webserviceproxy.contract.notification;

public class GetNotificationRequest {
	public String notificationId;
	public String language;
	
	public GetNotificationRequest(){
		this.language = "en-US";
	}
	
	public String getNotificationId() {
		return notificationId;
	}
	
	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
}
