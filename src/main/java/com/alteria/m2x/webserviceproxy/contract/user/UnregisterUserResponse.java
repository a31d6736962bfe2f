package com.alteria.m2x.webserviceproxy.contract.user;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;

/**
 * Answer to UnregisterUserRequest; its meta tells the outcome.
 */
public class UnregisterUserResponse extends GeneralResponse {
}
