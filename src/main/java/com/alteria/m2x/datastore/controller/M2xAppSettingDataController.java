/*
 * Reads and writes per-environment app settings stored in Realm as M2xAppSettingData rows, each
 * holding a list of key/value M2xConfigData entries. Reads pick the row whose environment equals
 * the one M2xManager currently reports, while writes use the environment carried by the incoming
 * AppConfigurationInfo. Each method opens its own Realm from M2xDataStoreManager and closes it on
 * the success path. All methods are static synchronized, so calls are serialized on the class.
 * Failures are printed and turned into a default result instead of being thrown.
 */
package com.alteria.m2x.datastore.controller;

import android.util.Log;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xAppSettingData;
import com.alteria.m2x.datastore.datamodel.M2xConfigData;
import com.alteria.m2x.webserviceproxy.model.AppConfigurationInfo;

import io.realm.Realm;
import io.realm.RealmList;

public class M2xAppSettingDataController {
    /**
     * Returns the empty string when there is no row for the current environment, the row has no
     * list, no entry matches, or an exception occurs. The finally block closes the Realm on every
     * path.
     */
    public static synchronized String getAppSettingValueForKey(String key) {
        String value = "";
        String env = M2xManager.getEnvironment();
        Realm realm = null;
        try {
            realm = M2xDataStoreManager.getM2Realm();
            M2xAppSettingData appSettingData = realm.where(M2xAppSettingData.class).equalTo("environment",env).findFirst();
            if(appSettingData != null) {
                RealmList<M2xConfigData> settingData = appSettingData.getSettings();
                if(settingData != null) {
                    // First entry with a matching key wins
                    for (M2xConfigData data : settingData) {
                        // An entry with a null key throws here, and the catch leaves the result as
                        // the empty string.
                        if(data.getKey().equals(key)) {
                            value = data.getValue();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return value;
    }

    /**
     * Replaces the whole settings list of the row for the configuration's environment, creating
     * that row first if none exists. With two environments stored, only the matching one changes.
     * Returns false on any exception.
     */
    public static synchronized boolean setAppSettingValueForKey(AppConfigurationInfo appConfiguration) {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();

            M2xAppSettingData appSettingData = realm.where(M2xAppSettingData.class).equalTo("environment",appConfiguration.getEnvironment()).findFirst();
            if (appSettingData == null) {
                appSettingData = realm.createObject(M2xAppSettingData.class);
                appSettingData.setEnvironment(appConfiguration.getEnvironment());
                appSettingData.setSettingList(appConfiguration.getSettings());
            } else {
                appSettingData.setSettingList(appConfiguration.getSettings());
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
     * An exception falls through to return true, so a failed check reads as empty.
     */
    public static synchronized boolean isAppSettingEmpty() {
        Realm realm = null;
        try {
            realm = M2xDataStoreManager.getM2Realm();
            Log.d("AppSetting :::::", Long.valueOf(realm.where(M2xAppSettingData.class).count()).toString());
            return realm.where(M2xAppSettingData.class).count() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Removes every M2xAppSettingData row for all environments in one transaction.
     */
    public static synchronized boolean deleteAllAppSetting() {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();
            realm.delete(M2xAppSettingData.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
