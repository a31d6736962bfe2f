package com.alteria.m2x.webserviceproxy.model;

/**
 * State of the running app version: status "active" or "inactive", update info when a newer
 * version exists, and maintenance info while the service is under maintenance.
 */
public class AppVersionInfo
{
	public String status;
	public AppVersionUpdateAppInfo update;
	public AppVersionMaintenanceInfo maintenance;

	public String getStatus()
	{
		return status;
	}
	public AppVersionUpdateAppInfo getUpdate()
	{
		return update;
	}
	public AppVersionMaintenanceInfo getMaintenance()
	{
		return maintenance;
	}
}
