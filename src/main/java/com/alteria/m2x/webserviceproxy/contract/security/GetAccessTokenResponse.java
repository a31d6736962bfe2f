package com.alteria.m2x.webserviceproxy.contract.security;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;

/**
 * OAuth token answer; it has no meta block, so handleMessage lets it through unchecked.
 * token_type and access_token become the Authorization header of later calls.
 */
public class GetAccessTokenResponse extends GeneralResponse {
	public String access_token;
	public String token_type;
	public long expires_in;
}
