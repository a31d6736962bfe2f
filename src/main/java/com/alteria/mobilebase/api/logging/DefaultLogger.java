package com.alteria.mobilebase.api.logging;

import android.util.Log;

/**
 * Logger that writes to Android's log under one tag, at the priority that matches the level:
 * Error as error, Information as info, Debug as debug, Start and Stop as verbose.
 */
public class DefaultLogger implements Logger {
	public static final String TAG = "MobileBase";

	@Override
	public void log(String message, LogLevel logLevel) {
		switch (logLevel) {
			case Error:
				Log.e(TAG, message);
				break;
			case Information:
				Log.i(TAG, message);
				break;
			case Debug:
				Log.d(TAG, message);
				break;
			default:
				Log.v(TAG, logLevel + ": " + message);
				break;
		}
	}
}
