/*
 * Realm model for one environment's endpoints: an environment name plus a list of M2xConfigData
 * entries mapping endpoint codes to URLs. Accessors delegate to realmGet$/realmSet$.
 */
package com.alteria.m2x.datastore.datamodel;

import com.alteria.m2x.webserviceproxy.model.AppEndpoint;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class M2xEndpointData extends RealmObject {
    private String environment;
    private RealmList<M2xConfigData> endpoints;

    public M2xEndpointData() {
    }

    public String getEnvironment() {
        return realmGet$environment();
    }

    public void setEnvironment(String environment1) {
        realmSet$environment(environment1);
    }

    public RealmList<M2xConfigData> getEndpoints() {
        return realmGet$endpoints();
    }

    public void setEndpoints(RealmList<M2xConfigData> endpoints1) {
        realmSet$endpoints(endpoints1);
    }

    /**
     * Rebuilds the list from AppEndpoint objects. It clears the existing list or installs a new
     * one, then adds one entry per endpoint, with the code as key and the URL as value. Duplicate
     * codes are kept as separate entries, and lookups stop at the first one. A null endpointList
     * throws NullPointerException.
     */
    public void setEndpointList(List<AppEndpoint> endpointList) {
        if (realmGet$endpoints() != null) {
            realmGet$endpoints().clear();
        } else {
            realmSet$endpoints(new RealmList());
        }
        for(AppEndpoint endpoint:endpointList) {
            M2xConfigData configData = new M2xConfigData();
            configData.setKey(endpoint.getCode());
            configData.setValue(endpoint.getUrl());
            realmGet$endpoints().add(configData);
        }
    }

    public RealmList realmGet$endpoints() {
        return this.endpoints;
    }

    public String realmGet$environment() {
        return this.environment;
    }

    public void realmSet$endpoints(RealmList endpoints) {
        this.endpoints = endpoints;
    }

    public void realmSet$environment(String environment) {
        this.environment = environment;
    }
}
