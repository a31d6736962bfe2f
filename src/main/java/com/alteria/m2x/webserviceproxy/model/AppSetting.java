package com.alteria.m2x.webserviceproxy.model;

/**
 * One key/value setting of a configuration.
 */
public class AppSetting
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
