package com.alteria.m2x.webserviceproxy.contract.app;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.AppVersionInfo;

/**
 * Answer to AppVersionRequest: the state of the requested app version.
 */
public class AppVersionResponse extends GeneralResponse {
	public Data response;

	public Data getResponse() {
		return response;
	}

	public static class Data {
		public AppVersionInfo appVersion;

		public AppVersionInfo getAppVersion() {
			return appVersion;
		}
	}
}
