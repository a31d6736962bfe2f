package com.alteria.m2x.webserviceproxy.model;

/**
 * Device identifiers sent with a session, filled by DeviceInfoHelper.
 */
public class DeviceInfo
{
	public String bluetoothAddress;
	public String brand;
	public String imei;
	public String model;
	public String macAddress;
	public String manufacturer;
	public String name;
	public String serial;
	public String udid;
}
