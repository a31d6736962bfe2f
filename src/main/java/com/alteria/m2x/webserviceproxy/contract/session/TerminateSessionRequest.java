package com.alteria.m2x.webserviceproxy.contract.session;

/**
 * Ends the session id.
 */
public class TerminateSessionRequest {
	public String id;
}
