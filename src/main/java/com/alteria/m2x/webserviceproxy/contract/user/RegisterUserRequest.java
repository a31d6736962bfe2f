package com.alteria.m2x.webserviceproxy.contract.user;

/**
 * Registers a login of a given provider for an app. All four fields are required.
 */
public class RegisterUserRequest {
	public String appId;
	public String email;
	public String loginId;
	public String provider;

	public String getAppId() {
		return appId;
	}
	public String getEmail() {
		return email;
	}
	public String getLoginId() {
		return loginId;
	}
	public String getProvider() {
		return provider;
	}
}
