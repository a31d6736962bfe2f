/*
 * Stores flat key/value pairs as M2xConfigData rows in Realm and reads them back by key. USERID
 * and SIGNATURE name two of those keys, and getUserId is a fixed-key read of the first. Lookups
 * run over every M2xConfigData row, so the entries that M2xAppSettingData and M2xEndpointData keep
 * in their lists sit in the same table and can match a key too. Reads return the empty string when
 * nothing matches or when an error is printed.
 */
package com.alteria.m2x.datastore.controller;

import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xConfigData;

import io.realm.Realm;

public class M2xConfigDataController {
    public static String USERID = "userid";
    public static String SIGNATURE = "signature";

    /**
     * Returns the value of the first row whose key equals the argument, or the empty string.
     */
    public static synchronized String getConfigValueForKey(String key) {
        String value = "";
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            M2xConfigData configData = realm.where(M2xConfigData.class).equalTo("key",key).findFirst();
            if (configData != null) {
                value = configData.getValue();
            }
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Updates the first matching row's value, otherwise creates a new row; returns false on
     * exception.
     */
    public static synchronized boolean setConfigValueForKey(String key, String value) {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();

            M2xConfigData configData = realm.where(M2xConfigData.class).equalTo("key",key).findFirst();
            if (configData == null) {
                configData = realm.createObject(M2xConfigData.class);
                configData.setKey(key);
                configData.setValue(value);
            } else {
                configData.setValue(value);
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deletes all M2xConfigData rows, including those referenced from settings and endpoint lists.
     */
    public static synchronized boolean deleteAllConfig() {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();
            realm.delete(M2xConfigData.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads inside a write transaction that is then cancelled, so nothing is written. The lookup
     * is the same as getConfigValueForKey(USERID).
     */
    public static synchronized String getUserId() {
        String value = "";
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();
            M2xConfigData configData = realm.where(M2xConfigData.class).equalTo("key",USERID).findFirst();
            if (configData != null) {
                value = configData.getValue();
            }
            realm.cancelTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
