package com.alteria.m2x.webserviceproxy.model;

/**
 * One endpoint of a configuration: code is the key the app looks up, url its address.
 */
public class AppEndpoint
{
	public String code;
	public String url;

	public String getCode()
	{
		return code;
	}
	public String getUrl()
	{
		return url;
	}
}
