package com.alteria.m2x.webserviceproxy.contract.app;

/**
 * Names an app version and an environment. The fields are public, so the accessors are not the
 * only path that can change them.
 */
public class AppConfigurationRequest {
	public String appVersionId;
	public String env;
	
    /** 
     * Gets the appVersionId
     * @return application version unique identifier
     */
	public String getAppVersionId() {
		return appVersionId;
	}
    /** 
     * Sets the appVersionId
     * @param value application version unique identifier
     */
	public void setAppVersionId(String value) {
		this.appVersionId = value;
	}
    /** 
     * Gets the environment of the app
     * @return environment of the app
     */
	public String getEnv() {
		return env;
	}
    /** 
     * Sets the environment of the app
     * @param value environment of the app
     */
	public void setEnv(String value) {
		this.env = value;
	}
}
