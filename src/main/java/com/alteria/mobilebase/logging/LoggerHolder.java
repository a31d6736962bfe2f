package com.alteria.mobilebase.logging;

import com.alteria.mobilebase.api.logging.DefaultLogger;
import com.alteria.mobilebase.api.logging.Logger;

/**
 * Supplies an instance of Logger to classes that need to log information.
 */
public class LoggerHolder {
	/**
	 * Instance of Logger.
	 */
	private static Logger logger;
	
	/**
	 * Gets the instance of Logger.
	 * 
	 * @return An instance of Logger.
	 */
	public static Logger getLogger() {
		// Created on the first call and reused afterwards. This class has no setter, so the result
		// is always a DefaultLogger.
		if (logger == null) {
			logger = new DefaultLogger();
		}
		
		return logger;
	}
}
