package com.alteria.m2x.webserviceproxy.contract.session;

import com.alteria.m2x.webserviceproxy.model.DeviceInfo;
import com.alteria.m2x.webserviceproxy.model.DeviceOSInfo;

/**
 * Opens a session for a user of an app version on this device. device and os must be set before
 * DeviceInfoHelper fills them.
 */
public class InitializeSessionRequest {
	public String appId;
	public String appVersionId;
	public String userId;
	public String pushRegistrationId;
	public boolean requireActivation;
	public boolean enablePush;
	public String language;
	public DeviceInfo device;
	public DeviceOSInfo os;
}
