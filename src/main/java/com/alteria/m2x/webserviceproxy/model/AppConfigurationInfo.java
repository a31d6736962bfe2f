package com.alteria.m2x.webserviceproxy.model;

import java.util.List;

/**
 * Configuration for one environment, with its endpoints, settings and signature.
 */
public class AppConfigurationInfo {
	public String environment;	
	public List<AppEndpoint> endpoints;
	/**
	 * Capitalised because default is a Java keyword. It is read through isDefault and written
	 * through setDefault.
	 */
	public boolean Default;
	public String signature;
	public List<AppSetting> settings;
	
	/**
	 * All fields keep their defaults here: lists and strings are null and Default is false, so
	 * callers must handle null lists.
	 */
	public AppConfigurationInfo() {
	}
	
    /** 
     * Gets the application info environment
     * @return  application environment
     */
	public String getEnvironment() {
		return environment;
	}
    /** 
     * Sets the application info environment
     * @param value application environment
     */
	public void setEnvironment(String value) {
		this.environment = value;
	}
	
    /** 
     * Gets the application info endpoints
     * @return  Application info end point
     */
	public List<AppEndpoint> getEndpoints() {
		return endpoints;
	}
    /** 
     * Sets the application info endpoints
     * @param value Application info end point
     */
	public void setEndpoints(List<AppEndpoint> value) {
		this.endpoints = value;
	}
	
    /** 
     * Gets the bool value of isDefault
     * @return default
     */
	public boolean isDefault() {
		return Default;
	}
    /** 
     * Sets the bool value of isDefault
     * @param value default
     */
	public void setDefault(boolean value) {
		this.Default = value;
	}
	
    /** 
     * Gets the signature
     * @return signature
     */
	public String getSignature() {
		return signature;
	}
    /** 
     * Sets the signature
     * @param value signature
     */
	public void setSignature(String value) {
		this.signature = value;
	}
	
    /** 
     * Gets the application settings
     * @return application settings
     */
	public List<AppSetting> getSettings() {
		return settings;
	}
    /** 
     * Sets the application settings
     * @param value application settings
     */
	public void setSettings(List<AppSetting> value) {
		this.settings = value;
	}
}
