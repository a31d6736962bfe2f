package com.alteria.m2x.webserviceproxy.contract.user;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.UserInfo;

/**
 * Answer to RegisterUserRequest: the user registered for that login and app.
 */
public class RegisterUserResponse extends GeneralResponse {
	public Data response;

	public Data getResponse() {
		return response;
	}

	public static class Data {
		public UserInfo user;

		public UserInfo getUser() {
			return user;
		}
	}
}
