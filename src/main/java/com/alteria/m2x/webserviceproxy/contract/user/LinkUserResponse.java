package com.alteria.m2x.webserviceproxy.contract.user;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;

/**
 * Answer to LinkUserRequest; its meta tells the outcome.
 */
public class LinkUserResponse extends GeneralResponse {
}
