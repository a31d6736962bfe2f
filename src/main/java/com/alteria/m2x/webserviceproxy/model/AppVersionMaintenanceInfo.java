package com.alteria.m2x.webserviceproxy.model;

/**
 * Present while the service is under maintenance, with the message to show.
 */
public class AppVersionMaintenanceInfo
{
	public AppVersionUpdateMessageInfo message;

	public AppVersionUpdateMessageInfo getMessage()
	{
		return message;
	}
}
