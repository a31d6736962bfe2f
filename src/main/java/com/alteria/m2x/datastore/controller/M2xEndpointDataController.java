/*
 * Stores and reads endpoint lists per environment, in the same way as the app-setting controller.
 * Each M2xEndpointData row holds, for one environment, a list of M2xConfigData entries whose key
 * is an endpoint code and whose value is its URL. Lookups use the environment reported by
 * M2xManager, while writes use the environment inside the AppConfigurationInfo, so a write becomes
 * visible to reads only when the two match. Each method opens and closes its own Realm and is
 * synchronized on the class. Errors are printed and mapped to "", false or true.
 */
package com.alteria.m2x.datastore.controller;

import android.util.Log;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xConfigData;
import com.alteria.m2x.datastore.datamodel.M2xEndpointData;
import com.alteria.m2x.webserviceproxy.model.AppConfigurationInfo;

import io.realm.Realm;
import io.realm.RealmList;

public class M2xEndpointDataController {
    /**
     * Returns the URL for an endpoint code. It returns the empty string when there is no row for
     * the current environment, no list, no match, or an exception. The finally block closes the
     * Realm on every path.
     */
    public static synchronized String getEndpointValueForKey(String key) {
        String value = "";
        String env = M2xManager.getEnvironment();
        Realm realm = null;
        try {
            realm = M2xDataStoreManager.getM2Realm();
            M2xEndpointData endpointData = realm.where(M2xEndpointData.class).equalTo("environment",env).findFirst();
            if(endpointData != null) {
                RealmList<M2xConfigData> endpointConfigData = endpointData.getEndpoints();
                if (endpointConfigData != null) {
                    // First entry with a matching key wins
                    for (M2xConfigData data : endpointConfigData) {
                        if (data.getKey().equals(key)) {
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
     * Replaces the endpoint list of the row for the configuration's environment, creating that row
     * if needed; returns false on exception.
     */
    public static synchronized boolean setEndpointValueForKey(AppConfigurationInfo appConfiguration) {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();

            M2xEndpointData endpoint = realm.where(M2xEndpointData.class).equalTo("environment",appConfiguration.getEnvironment()).findFirst();
            if (endpoint == null) {
                endpoint = realm.createObject(M2xEndpointData.class);
                endpoint.setEnvironment(appConfiguration.getEnvironment());
                endpoint.setEndpointList(appConfiguration.getEndpoints());
            } else {
                endpoint.setEndpointList(appConfiguration.getEndpoints());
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
     * Counts rows across all environments, so a row for any environment makes this false; an
     * exception yields true.
     */
    public static synchronized boolean isEndpointEmpty() {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            long count = realm.where(M2xEndpointData.class).count();
            Log.d("endpoint :::::", Long.valueOf(count).toString());
            realm.close();
            return count == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Drops every M2xEndpointData row for every environment in one transaction.
     */
    public static synchronized boolean deleteAllEndpoint() {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();
            realm.delete(M2xEndpointData.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
