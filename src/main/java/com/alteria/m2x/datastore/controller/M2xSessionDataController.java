/*
 * Keeps at most one M2xSessionData row by writing only when none exists, and reads the id of the
 * first row. Both methods go through a write transaction and close their Realm. deleteAllSession
 * clears the row so that a later setSession can store a new one.
 */
package com.alteria.m2x.datastore.controller;

import com.alteria.m2x.datastore.M2xDataStoreManager;
import com.alteria.m2x.datastore.datamodel.M2xSessionData;

import io.realm.Realm;

public class M2xSessionDataController {
    /**
     * Returns the empty string when no session row exists or an error occurs. The inner finally
     * cancels the read-only transaction and closes the Realm even if the query throws.
     */
    public static synchronized String getSessionId() {
        String sessionID = "";
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            try {
                realm.beginTransaction();

                M2xSessionData sessioData = realm.where(M2xSessionData.class).findFirst();
                if (sessioData != null) {
                    sessionID = sessioData.getId();
                }
            } finally {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionID;
    }

    public static synchronized void setSession(String value, boolean activated, boolean enableRT) {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();

            M2xSessionData sessionData = realm.where(M2xSessionData.class).findFirst();
            // An existing row is left as it is, so the arguments are ignored until
            // deleteAllSession removes it.
            if (sessionData == null) {
                sessionData = realm.createObject(M2xSessionData.class);
                sessionData.setId(value);
                sessionData.setActivated(activated);
                sessionData.setEnablePush(enableRT);
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean deleteAllSession() {
        try {
            Realm realm = M2xDataStoreManager.getM2Realm();
            realm.beginTransaction();
            realm.delete(M2xSessionData.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
