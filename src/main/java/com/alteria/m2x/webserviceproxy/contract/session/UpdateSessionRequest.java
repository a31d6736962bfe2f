package com.alteria.m2x.webserviceproxy.contract.session;

/**
 * Changes the push flag and language of the session id.
 */
public class UpdateSessionRequest {
	public String id;
	public boolean enablePush;
	public String language;
}
