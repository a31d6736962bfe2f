/*
 * Realm model for a single string key and string value. It serves both as standalone config rows
 * and as list entries inside app-setting and endpoint rows. Accessors delegate to
 * realmGet$/realmSet$.
 */
package com.alteria.m2x.datastore.datamodel;

import io.realm.RealmObject;

public class M2xConfigData extends RealmObject {
    private String key;
    private String value;

    public M2xConfigData() {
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
