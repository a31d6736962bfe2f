package com.alteria.m2x.webserviceproxy.model;

/**
 * Where to get the newer version, and the message to show about it (may be null).
 */
public class AppVersionUpdateAppInfo
{
	public String downloadUrl;
	public AppVersionUpdateMessageInfo message;

	public String getDownloadUrl()
	{
		return downloadUrl;
	}
	public AppVersionUpdateMessageInfo getMessage()
	{
		return message;
	}
}
