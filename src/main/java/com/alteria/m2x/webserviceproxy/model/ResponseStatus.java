package com.alteria.m2x.webserviceproxy.model;

/**
 * The "meta" block of every M2 response: code 200 means success, any other code a failure whose
 * reason is in errorDetail. requestId names the call at the service.
 */
public class ResponseStatus
{
	public int code;
	public String errorDetail;
	public String requestId;

	public int getCode()
	{
		return code;
	}
	public void setCode(int value)
	{
		this.code = value;
	}
	public String getErrorDetail()
	{
		return errorDetail;
	}
	public void setErrorDetail(String value)
	{
		this.errorDetail = value;
	}
	public String getRequestId()
	{
		return requestId;
	}
}
