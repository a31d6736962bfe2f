package com.alteria.m2x.webserviceproxy.model;

/**
 * Title and text of an update or maintenance message.
 */
public class AppVersionUpdateMessageInfo
{
	public String title;
	public String content;

	public String getTitle()
	{
		return title;
	}
	public String getContent()
	{
		return content;
	}
}
