package com.alteria.m2x.webserviceproxy.model;

/**
 * One extra key/value of a notification, for example dataTypeId or dataId.
 */
public class NotificationAdditionalParam
{
	public String key;
	public String value;

	public String getKey()
	{
		return key;
	}
	public String getValue()
	{
		return value;
	}
}
