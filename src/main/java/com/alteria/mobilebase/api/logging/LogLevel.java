package com.alteria.mobilebase.api.logging;

/**
 * Defines the log levels for a log message.
 */
public enum LogLevel {
	/**
	 * Error message.
	 */
	Error,
	
	/**
	 * Information message.
	 */
	Information,
	
	/**
	 * Debug message.
	 */
	Debug,
	
	/**
	 * Start message.
	 */
	Start,
	
	/**
	 * Stop message.
	 */
	Stop
}
