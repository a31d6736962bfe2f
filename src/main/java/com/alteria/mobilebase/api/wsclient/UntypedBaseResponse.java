package com.alteria.mobilebase.api.wsclient;

/**
 * This is an intermediate class used during deserialization of a BaseResponse.
 */
public class UntypedBaseResponse extends BaseResponse<Object> {
}
