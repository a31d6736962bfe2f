package com.alteria.m2x.datastore;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Provides the realm database used by the M2 library.
 */
public class M2xDataStoreManager {

    /**
     * Cached realm configuration.
     */
    public static RealmConfiguration realmConfig;

    /**
     * Opens the realm for the M2 configuration.
     *
     * @return realm instance
     */
    public static Realm getM2Realm() {
        // Every call uses the configuration cached by getM2Config.
        return Realm.getInstance(getM2Config());
    }

    /**
     * Create the realm configuration on first use.
     *
     * @return {@link RealmConfiguration}
     */
    private static RealmConfiguration getM2Config() {
        // Built on the first call and kept in the field, so later calls reuse the same
        // configuration and the file "m2.realm".
        if (realmConfig == null) {
            // Create new one
            realmConfig = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().name("m2.realm").modules(new M2xRealmModule()).build();
        }
        return realmConfig;
    }
}
