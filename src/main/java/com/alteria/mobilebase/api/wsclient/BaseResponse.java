/*
 * Generic response envelope pairing a typed Message with a return code, description, parameter map
 * and create/modify audit strings. The string getters turn null into "", so callers need not
 * null-check. CopyBaseMessage copies every envelope field except Message from a response with a
 * different payload type.
 */
package com.alteria.mobilebase.api.wsclient;

import java.util.Map;

public class BaseResponse<T> {	
	private T Message;
	private Map<String,Object> Parameters;
	private int ReturnCode;
	private String ReturnDescription;	
	private String CreateUserID;
	private String CreatedDateTime;
	private String ModifyUserID;
	private String ModifyDateTime;
	
	public BaseResponse() { }
	
	/**
	 * Builds an empty payload through its no-argument constructor; if that fails, the stack trace
	 * is printed and Message stays null.
	 */
	public BaseResponse(Class<T> messageClass) {				
		try {
			this.Message = messageClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} 
	}
	
	public Map<String,Object> getParameters()
	{
		return this.Parameters;
	}	
	public void setParameters(Map<String,Object> value)
	{
		this.Parameters = value;
	}
	public T getMessage()
	{
		return this.Message;
	}
	public void setMessage(T value)
	{
		this.Message = value;
	}
	public int getReturnCode()
	{
		// Both branches return the stored value; an unset code reads as 0.
		if(this.ReturnCode == 0) {
			return 0;			
		} else {
			return this.ReturnCode;
		}
	}
	public void setReturnCode(int value)
	{
		this.ReturnCode = value;
	}
	public String getReturnDescription()
	{
		// Returns "" rather than null when no description was set; the audit getters below behave
		// the same way.
		if(this.ReturnDescription == null) {
			return "";
		} else {
			return this.ReturnDescription;
		}
	}
	public void setReturnDescription(String value)
	{
		this.ReturnDescription = value;
	}
	public String getCreateUserID()
	{
		if(this.CreateUserID == null) {
			return "";
		} else {
			return this.CreateUserID;
		}
	}
	public void setCreateUserID(String value)
	{
		this.CreateUserID = value;
	}	
	public String getCreatedDateTime()
	{
		if(this.CreatedDateTime == null) {
			return "";
		} else {
			return this.CreatedDateTime;
		}
	}
	public void setCreatedDateTime(String value)
	{
		this.CreatedDateTime = value;
	}
	public String getModifyUserID()
	{
		if(this.ModifyUserID == null) {
			return "";
		} else {
			return this.ModifyUserID;
		}
	}
	public void setModifyUserID(String value)
	{
		this.ModifyUserID = value;
	}	
	public String getModifyDateTime()
	{
		if(this.ModifyDateTime == null) {
			return "";
		} else {
			return this.ModifyDateTime;
		}
	}
	public void setModifyDateTime(String value)
	{
		this.ModifyDateTime = value;
	}
	
	/**
	 * Values are read through the getters, so null strings arrive as "". Parameters is shared by
	 * reference rather than copied, so later map changes show in both responses.
	 */
	public <U> void CopyBaseMessage(BaseResponse<U> source) {
		this.CreatedDateTime = source.getCreatedDateTime();
		this.CreateUserID = source.getCreateUserID();
		this.ModifyDateTime = source.getModifyDateTime();
		this.ModifyUserID = source.getModifyUserID();
		this.Parameters = source.Parameters;
		this.ReturnDescription = source.getReturnDescription();
		this.ReturnCode = source.getReturnCode();
	}	
}
