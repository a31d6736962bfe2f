package com.alteria.m2x.webserviceproxy.contract.user;

/**
 * Unlinks two registered users, named by their ids.
 */
public class UnlinkUserRequest {
	public String userId1;
	public String userId2;

	public String getUserId1() {
		return userId1;
	}
	public String getUserId2() {
		return userId2;
	}
}
