package com.alteria.m2x.webserviceproxy.contract.session;

import com.alteria.m2x.webserviceproxy.model.DeviceInfo;
import com.alteria.m2x.webserviceproxy.model.DeviceOSInfo;

/**
 * Renews the session id with the current push id, language and device. device and os must be set
 * before DeviceInfoHelper fills them.
 */
public class RefreshSessionRequest {
	public String id;
	public String appId;
	public String appVersionId;
	public String userId;
	public String pushRegistrationId;
	public String language;
	public DeviceInfo device;
	public DeviceOSInfo os;
}
