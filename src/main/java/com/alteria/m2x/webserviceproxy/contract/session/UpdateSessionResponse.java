package com.alteria.m2x.webserviceproxy.contract.session;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.AppSessionInfo;

/**
 * Answer to UpdateSessionRequest: the session as the service now holds it.
 */
public class UpdateSessionResponse extends GeneralResponse {
	public Data response;

	public Data getResponse() {
		return response;
	}

	public static class Data {
		public AppSessionInfo session;

		public AppSessionInfo getSession() {
			return session;
		}
	}
}
