package com.alteria.m2x.webserviceproxy.contract.security;

/**
 * Asks the service for an app access token with the client-credentials grant; client_id is the
 * app's package name.
 */
public class GetAccessTokenRequest {
	public String grant_type = "client_credentials";
	public String client_id;
}
