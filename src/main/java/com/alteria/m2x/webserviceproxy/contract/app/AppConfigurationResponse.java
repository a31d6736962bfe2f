package com.alteria.m2x.webserviceproxy.contract.app;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.AppConfigurationInfo;

import java.util.List;

/**
 * Answer to AppConfigurationRequest, and the shape of the bundled endpoint.json: one
 * configuration per environment.
 */
public class AppConfigurationResponse extends GeneralResponse {
	public Data response;

	public Data getResponse() {
		return response;
	}

	public static class Data {
		public List<AppConfigurationInfo> configurations;

		public List<AppConfigurationInfo> getConfigurations() {
			return configurations;
		}
	}
}
