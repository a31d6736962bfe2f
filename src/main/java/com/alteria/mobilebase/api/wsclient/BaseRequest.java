/*
 * Generic request envelope: a typed Message payload plus a parameter map and client context such
 * as user id, language, app version and code, access token, OS type and build. Fields have plain
 * getters and setters with no defaults, so unset strings stay null and OSTypeID stays 0.
 */
package com.alteria.mobilebase.api.wsclient;

import java.util.Map;

public class BaseRequest<T> {
	/**
	 * Typed payload; T is chosen by whoever builds the request.
	 */
	private T Message;
	private Map<String,Object> Parameters;
	private String CurrentUserID;
	private String LanguageCode;
	private String AppVersion;
	private String AppCode;
	private String AccessToken;
	private String OSTypeName;
	/**
	 * The OS type travels twice, as a name and as a byte ID, which holds only -128 to 127.
	 */
	private byte OSTypeID;
	private String AppBuild;
	
	public T getMessage()
	{
		return Message;
	}
	public void setMessage(T value)
	{
		this.Message = value;
	}
	public Map<String,Object> getParameters()
	{
		return Parameters;
	}	
	public void setParameters(Map<String,Object> value)
	{
		this.Parameters = value;
	}
	public String getCurrentUserID()
	{
		return CurrentUserID;
	}	
	public void setCurrentUserID(String value)
	{
		this.CurrentUserID = value;
	}
	public String getLanguageCode()
	{
		return LanguageCode;
	}	
	public void setLanguageCode(String value)
	{
		this.LanguageCode = value;
	}
	public String getAppVersion()
	{
		return AppVersion;
	}	
	public void setAppVersion(String value)
	{
		this.AppVersion = value;
	}
	public String getAppCode()
	{
		return AppCode;
	}	
	public void setAppCode(String value)
	{
		this.AppCode = value;
	}
	public String getAccessToken()
	{
		return AccessToken;
	}	
	public void setAccessToken(String value)
	{
		this.AccessToken = value;
	}
	public String getOSTypeName()
	{
		return OSTypeName;
	}	
	public void setOSTypeName(String value)
	{
		this.OSTypeName = value;
	}
	public byte getOSTypeID()
	{
		return OSTypeID;
	}	
	public void setOSTypeID(byte value)
	{
		this.OSTypeID = value;
	}
	public String getAppBuild()
	{
		return AppBuild;
	}	
	public void setAppBuild(String value)
	{
		this.AppBuild = value;
	}	
}
