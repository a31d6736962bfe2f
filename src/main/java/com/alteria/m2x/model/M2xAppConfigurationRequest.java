/*
 * Holds the environment and app version ID as public fields with accessors, and copies both into a
 * new service contract AppConfigurationRequest for sending.
 */
package com.alteria.m2x.model;

import com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationRequest;

public class M2xAppConfigurationRequest {
    public String env;
    public String appVersionId;

    public String getAppVersionId() {
        return appVersionId;
    }
    public void setAppVersionId(String appVersionId) {
        this.appVersionId = appVersionId;
    }
    public String getEnv() {
        return env;
    }
    public void setEnv(String env) {
        this.env = env;
    }

    /**
     * Each call returns a fresh request, so later assignments to this object's fields do not reach
     * one already built.
     */
    public AppConfigurationRequest toServiceContractRequest() {
        AppConfigurationRequest request = new AppConfigurationRequest();
        request.env = this.env;
        request.appVersionId = this.appVersionId;
        return request;
    }
}
