package com.alteria.m2x.webserviceproxy.model;

/**
 * Operating system of a device: name, type and version.
 */
public class DeviceOSInfo
{
	public String name;
	public String type;
	public String version;
}
