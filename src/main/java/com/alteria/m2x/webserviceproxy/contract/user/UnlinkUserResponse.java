package com.alteria.m2x.webserviceproxy.contract.user;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;

/**
 * Answer to UnlinkUserRequest; its meta tells the outcome.
 */
public class UnlinkUserResponse extends GeneralResponse {
}
