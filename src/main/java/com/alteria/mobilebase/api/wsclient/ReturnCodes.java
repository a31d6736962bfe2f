/*
 * Holds the return-code strings; HandleError's one-argument form uses UNKNOWN_ERROR for every
 * caught failure.
 */
package com.alteria.mobilebase.api.wsclient;

public class ReturnCodes {
	public static String SUCCESS = "Success";
	public static String UNKNOWN_ERROR = "UnknownError";
}
