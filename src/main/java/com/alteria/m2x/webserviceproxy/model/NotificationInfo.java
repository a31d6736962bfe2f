package com.alteria.m2x.webserviceproxy.model;

/**
 * A notification: its id, title and content in the requested language, and its extra params.
 */
public class NotificationInfo
{
	public String id;
	public String title;
	public String content;
	public NotificationAdditionalParam[] params;

	public String getId()
	{
		return id;
	}
	public String getTitle()
	{
		return title;
	}
	public String getContent()
	{
		return content;
	}
	public NotificationAdditionalParam[] getParams()
	{
		return params;
	}
}
