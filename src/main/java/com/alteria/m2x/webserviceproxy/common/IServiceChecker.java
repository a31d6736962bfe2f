package com.alteria.m2x.webserviceproxy.common;

/**
 * A service call that can be run again, for example from a retry button.
 */
public interface IServiceChecker {
    void retry();
}
