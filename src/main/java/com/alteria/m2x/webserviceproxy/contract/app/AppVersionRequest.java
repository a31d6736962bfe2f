package com.alteria.m2x.webserviceproxy.contract.app;

/**
 * Holds the same data as AppConfigurationRequest, but the environment field is named environment
 * rather than env. Use the accessor that matches the class.
 */
public class AppVersionRequest
{
	public String appVersionId;
	public String environment;
	
    /** 
     * Returns the Application Version Id
     * @return Application platform version ID
     */
	public String getAppVersionId()
	{
		return appVersionId;
	}
    /** 
     * Sets the Application Version Id
     * @param value Application platform version ID 
     */
	public void setAppVersionId(String value)
	{
		this.appVersionId = value;
	}	
    /** 
     * Returns the Environment type
     * @return Application environment
     */
	public String getEnvironment()
	{
		return environment;
	}
    /** 
     * Sets the Environment type
     * @param value Application environment
     */
	public void setEnvironment(String value)
	{
		this.environment = value;
	}
}
