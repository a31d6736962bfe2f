package com.alteria.m2x.webserviceproxy.contract.device;

import com.alteria.m2x.webserviceproxy.model.DeviceOSInfo;

import java.util.Date;

/**
 * Payload for registering a device. Every setter stores the reference it is given, and every
 * getter returns that same reference.
 */
public class RegisterDeviceRequest
{
	public String name;
	public String udid;
	public DeviceOSInfo os;
	/**
	 * Date is mutable and not copied, so a caller that changes the returned Date changes this
	 * request.
	 */
	public Date lastAccessedOn;
	/**
	 * The array is shared with whoever set or read it, and its length is not checked.
	 */
	public int[] lastAccessedCoordinate;
	
    /** 
     * Gets device name
     * @return device name
     */
	public String getName()
	{
		return name;
	}	
    /** 
     * Sets device name
     * @param value device name
     */
	public void setName(String value)
	{
		this.name = value;
	}
    /** 
     * Gets the UDID of the device
     * @return Unique identifier of a device
     */		
	public String getUdid()
	{
		return udid;
	}	
    /** 
     * Sets the UDID of the device
     * @param value Unique identifier of a device
     */		
	public void setUdid(String value)
	{
		this.udid = value;
	}
    /** 
     * Returns the OS of the device
     * @return device OS
     */
	public DeviceOSInfo getOs()
	{
		return os;
	}	
    /** 
     * Sets the OS of the device
     * @param value device OS
     */
	public void setOs(DeviceOSInfo value)
	{
		this.os = value;
	}
    /** 
     * Returns last accessed date
     * @return Date and time when this device was last accessed
     */
	public Date getLastAccessedOn()
	{
		return lastAccessedOn;
	}	
    /** 
     * Sets last accessed date
     * @param value Date and time when this device was last accessed
     */
	public void setLastAccessedOn(Date value)
	{
		this.lastAccessedOn = value;
	}		
    /** 
     * Returns last accessed Coordinate
     * @return Location where this device was last accessed from
     */
	public int[] getLastAccessedCoordinate()
	{
		return lastAccessedCoordinate;
	}	
    /** 
     * Sets last accessed Coordinate
     * @param value Location where this device was last accessed from
     */
	public void setLastAccessedCoordinate(int[] value)
	{
		this.lastAccessedCoordinate = value;
	}
}
