/*
 * Realm model for one environment's app settings: an environment name plus an ordered list of
 * M2xConfigData key/value entries. Getters and setters delegate to the realmGet$/realmSet$
 * accessors.
 */
package com.alteria.m2x.datastore.datamodel;

import com.alteria.m2x.webserviceproxy.model.AppSetting;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class M2xAppSettingData extends RealmObject {
    private String environment;
    private RealmList<M2xConfigData> settings;

    public M2xAppSettingData() {
    }

    public String getEnvironment() {
        return realmGet$environment();
    }

    public void setEnvironment(String environment1) {
        realmSet$environment(environment1);
    }

    public RealmList<M2xConfigData> getSettings() {
        return realmGet$settings();
    }

    public void setSettings(RealmList<M2xConfigData> settings1) {
        realmSet$settings(settings1);
    }

    /**
     * Rebuilds the list from AppSetting objects. It clears the existing list or installs a new
     * one, then appends one M2xConfigData per setting in input order. Three stored entries and two
     * incoming settings leave exactly those two. A null settingList throws NullPointerException in
     * the loop.
     */
    public void setSettingList(List<AppSetting> settingList) {
        if (realmGet$settings() != null) {
            realmGet$settings().clear();
        } else {
            realmSet$settings(new RealmList());
        }
        for(AppSetting setting:settingList) {
            M2xConfigData configData = new M2xConfigData();
            configData.setKey(setting.getKey());
            configData.setValue(setting.getValue());
            realmGet$settings().add(configData);
        }
    }

    public String realmGet$environment() {
        return this.environment;
    }

    public RealmList realmGet$settings() {
        return this.settings;
    }

    public void realmSet$environment(String environment) {
        this.environment = environment;
    }

    public void realmSet$settings(RealmList settings) {
        this.settings = settings;
    }
}
