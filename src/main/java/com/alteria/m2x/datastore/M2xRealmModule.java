/*
 * Empty Realm module class that M2xDataStoreManager passes to its realm configuration.
 */
package com.alteria.m2x.datastore;

import io.realm.annotations.RealmModule;

@RealmModule
public class M2xRealmModule {}
