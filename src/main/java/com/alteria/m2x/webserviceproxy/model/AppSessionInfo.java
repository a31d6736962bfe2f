package com.alteria.m2x.webserviceproxy.model;

/**
 * A session as the service returns it: its id, whether it is activated and whether push is on.
 */
public class AppSessionInfo
{
	public String id;
	public boolean activated;
	public boolean enablePush;

	public String getId()
	{
		return id;
	}
	public boolean isActivated()
	{
		return activated;
	}
	public boolean isEnablePush()
	{
		return enablePush;
	}
}
