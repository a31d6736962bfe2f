/*
 * Holds the app version ID and environment name as public fields with accessors, and copies both
 * into a new AppVersionRequest for the service contract.
 */
package com.alteria.m2x.model;

import com.alteria.m2x.webserviceproxy.contract.app.AppVersionRequest;

public class M2xAppVersionRequest {

    public String appVersionId;
    public String environment;

    public String getAppVersionId() {
        return appVersionId;
    }
    public void setAppVersionId(String appVersionId) {
        this.appVersionId = appVersionId;
    }
    public String getEnvironment() {
        return environment;
    }
    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * Copies environment into the contract's environment field; the app configuration request
     * carries the same kind of value under the name env.
     */
    public AppVersionRequest toServiceContractRequest() {
        AppVersionRequest request = new AppVersionRequest();
        request.environment = this.environment;
        request.appVersionId = this.appVersionId;
        return request;
    }
}
