/*
 * Key/value store for M2xSettingData rows, kept separate from the M2xConfigData table that the
 * config controller uses. Reads return the first row with a matching key, or the empty string.
 * Writes update that row or create one. The writing methods close the Realm both after committing
 * and in their catch block, and return false when anything throws.
 */
package com.alteria.m2x.datastore.controller;

import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xSettingData;

import io.realm.Realm;

public class M2xSettingDataController {
    /**
     * Returns the empty string when the key is absent or an error is printed.
     */
    public static synchronized String getSettingValueForKey(String key) {
        String value = "";
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            M2xSettingData settingData = realm.where(M2xSettingData.class).equalTo("key",key).findFirst();
            if (settingData != null) {
                value = settingData.getValue();
            }
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Example: calling with ("a","1") and then ("a","2") leaves one row with key "a" and value
     * "2".
     */
    public static synchronized boolean setSettingValueForKey(String key, String value) {
        Realm realm = null;
        try {
            realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();

            M2xSettingData settingData = realm.where(M2xSettingData.class).equalTo("key",key).findFirst();
            if (settingData == null) {
                settingData = realm.createObject(M2xSettingData.class);
                settingData.setKey(key);
                settingData.setValue(value);
            } else {
                settingData.setValue(value);
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            if(realm != null) {
                realm.close();
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes every M2xSettingData row in one transaction.
     */
    public static synchronized boolean clearSettings() {
        Realm realm = null;
        try {
            realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();
            realm.delete(M2xSettingData.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            if(realm != null) {
                realm.close();
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
