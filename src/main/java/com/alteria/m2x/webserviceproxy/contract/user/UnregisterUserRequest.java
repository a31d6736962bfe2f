package com.alteria.m2x.webserviceproxy.contract.user;

/**
 * Removes a registered user, named by its id.
 */
public class UnregisterUserRequest {
	public String userId;

	public String getUserId() {
		return userId;
	}
}
