package com.alteria.m2x.model;

import com.alteria.m2x.webserviceproxy.contract.user.RegisterUserRequest;

/**
 * Caller-side form of a user registration with its session settings. appId, loginId, email and
 * provider go to RegisterUserRequest; language, isPushEnabled and pushUID go to the session.
 * pushUID must be non-empty when isPushEnabled is true, and language must be non-null.
 */
public class M2xRegisterUserSessionRequest {
    public String appId;
    public String loginId;
    public String email;
    public String provider;
    public String language;
    public boolean isPushEnabled;
    public String pushUID;

    public String getAppId() {
        return appId;
    }
    public String getLanguage() {
        return language;
    }
    public boolean getIsPushEnabled() {
        return isPushEnabled;
    }

    public RegisterUserRequest toServiceContractRequest() {
        RegisterUserRequest request = new RegisterUserRequest();
        request.appId = this.appId;
        request.email = this.email;
        request.loginId = this.loginId;
        request.provider = this.provider;
        return request;
    }
}
