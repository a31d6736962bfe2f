/*
 * Plain holder for a user's id and trust strings, as public fields and accessors.
 */
package com.alteria.m2x.webserviceproxy.model;

public class UserInfo
{
	public String id;
	public String trust;
	
	public String getId()
	{
		return id;
	}	
	public void setId(String value)
	{
		this.id = value;
	}	
	public String getTrust()
	{
		return trust;
	}	
	public void setTrust(String value)
	{
		this.trust = value;
	}	
}
