package com.alteria.m2x.datastore.controller;

import android.util.Log;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xAppSettingData;
import com.alteria.m2x.datastore.datamodel.M2xConfigData;
import com.alteria.m2x.webserviceproxy.model.AppConfigurationInfo;

import io.realm.r;
import io.realm.v;

/**
 * Reads and writes the per-environment M2xAppSettingData record. Every method is static
 * synchronized on this class, so calls from different threads run one at a time.
 */
public class M2xAppSettingDataController {
    /**
     * Returns "" when there is no record for the current environment, the key is absent, or any
     * step throws.
     */
    public static synchronized String getAppSettingValueForKey(String key) {
        String value = "";
        // This is read outside the try, so an exception here reaches the caller instead of
        // yielding "".
        String env = M2xManager.getEnvironment();
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            M2xAppSettingData appSettingData = realm.b(M2xAppSettingData.class).a("environment",env).b();
            if(appSettingData != null) {
                v<M2xConfigData> settingData = appSettingData.getSettings();
                if(settingData != null) {
                    // First entry with a matching key wins
                    for (M2xConfigData data : settingData) {
                        if(data.getKey().equals(key)) {
                            value = data.getValue();
                            break;
                        }
                    }
                }
            }
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Creates the record for the configuration's own environment on first use. Later calls replace
     * its whole settings list. Returns false on any exception.
     */
    public static synchronized boolean setAppSettingValueForKey(AppConfigurationInfo appConfiguration) {
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            realm.b();

            M2xAppSettingData appSettingData = realm.b(M2xAppSettingData.class).a("environment",appConfiguration.getEnvironment()).b();
            if (appSettingData == null) {
                appSettingData = realm.a(M2xAppSettingData.class);
                appSettingData.setEnvironment(appConfiguration.getEnvironment());
                appSettingData.setSettingList(appConfiguration.getSettings());
            } else {
                appSettingData.setSettingList(appConfiguration.getSettings());
            }
            realm.c();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Any exception is reported as true, meaning empty.
     */
    public static synchronized boolean isAppSettingEmpty() {
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            Log.d("AppSetting :::::", Long.valueOf(realm.b(M2xAppSettingData.class).a()).toString());
            return realm.k();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Removes the records of every environment, not only the current one.
     */
    public static synchronized boolean deleteAllAppSetting() {
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            realm.b();
            realm.c(M2xAppSettingData.class);
            realm.c();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
