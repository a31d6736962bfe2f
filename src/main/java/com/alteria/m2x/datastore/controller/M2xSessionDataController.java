package com.alteria.m2x.datastore.controller;

import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xSessionData;

import io.realm.r;

/**
 * The session is kept as a single M2xSessionData record with no key.
 */
public class M2xSessionDataController {
    /**
     * Returns "" when no session is stored or on any exception.
     */
    public static synchronized String getSessionId() {
        String sessionID = "";
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            realm.b();

            M2xSessionData sessioData = realm.b(M2xSessionData.class).b();
            if (sessioData != null) {
                sessionID = sessioData.getId();
            }
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionID;
    }

    /**
     * Writes only when no session exists and leaves an existing record unchanged, so
     * deleteAllSession must run first to store a new id. Failures are only printed.
     */
    public static synchronized void setSession(String value, boolean activated, boolean enableRT) {
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            realm.b();

            M2xSessionData sessionData = realm.b(M2xSessionData.class).b();
            if (sessionData == null) {
                sessionData = realm.a(M2xSessionData.class);
                sessionData.setId(value);
                sessionData.setActivated(activated);
                sessionData.setEnablePush(enableRT);
            }
            realm.c();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean deleteAllSession() {
        try {
            r realm = M2xDataStoreManager.getM2Realm();
            realm.b();
            realm.c(M2xSessionData.class);
            realm.c();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
