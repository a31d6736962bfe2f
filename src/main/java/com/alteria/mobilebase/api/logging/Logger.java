package com.alteria.mobilebase.api.logging;

/**
 * Declares the interface for custom logger classes.
 */
public interface Logger {
    /**
     * Logs a message.
     * @param message Message to log.
     * @param logLevel Log level for the message.
     */
    void log(String message, LogLevel logLevel);
}
