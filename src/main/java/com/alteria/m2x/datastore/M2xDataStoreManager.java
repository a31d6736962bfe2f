package com.alteria.m2x.datastore;

import io.realm.r;
import io.realm.u;

/**
 * Provides the realm database used by the M2 library.
 */
public class M2xDataStoreManager {

    /**
     * Cached realm configuration.
     */
    public static u realmConfig;

    /**
     * Opens the realm for the M2 configuration.
     *
     * @return realm instance
     */
    public static r getM2Realm() {
        // Every call uses the configuration cached by getM2Config.
        return r.b(getM2Config());
    }

    /**
     * Create the realm configuration on first use.
     *
     * @return {@link u}
     */
    private static u getM2Config() {
        // Built on the first call and kept in the field, so later calls reuse the same
        // configuration and the file "m2.realm".
        if (realmConfig == null) {
            // Create new one
            realmConfig = new u.a_2().a().a("m2.realm").a(new M2xRealmModule()).b();
        }
        return realmConfig;
    }
}
