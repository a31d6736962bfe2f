/*
 * Realm model for one string key and string value in the M2xSettingData table, which only
 * M2xSettingDataController reads and writes and which is kept apart from M2xConfigData. Accessors
 * delegate to realmGet$/realmSet$.
 */
package com.alteria.m2x.datastore.datamodel;

import io.realm.RealmObject;

public class M2xSettingData extends RealmObject {
    private String key;
    private String value;

    public M2xSettingData() {
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public String realmGet$key() {
        return this.key;
    }

    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
