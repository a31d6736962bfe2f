package com.alteria.m2x.webserviceproxy.contract;

import com.alteria.m2x.webserviceproxy.model.ResponseStatus;

/**
 * Base of every M2 response. BaseServiceClient.handleMessage reads meta.code: 200 is success.
 * Errors made on the device (ErrorInfoHelper) carry negative codes.
 */
public class GeneralResponse {
	public ResponseStatus meta;
}
