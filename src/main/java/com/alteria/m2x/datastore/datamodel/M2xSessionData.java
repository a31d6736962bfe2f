/*
 * Realm model for the stored session: an id string plus the flags activated and enablePush.
 * setSession fills them from its value, activated and enableRT arguments, and getSessionId reads
 * only the id. Accessors delegate to realmGet$/realmSet$.
 */
package com.alteria.m2x.datastore.datamodel;

import io.realm.RealmObject;

public class M2xSessionData extends RealmObject {
    private String id;
    private boolean activated;
    private boolean enablePush;

    public M2xSessionData() {
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id1) {
        realmSet$id(id1);
    }

    public boolean isActivated() {
        return realmGet$activated();
    }

    public void setActivated(boolean activated1) {
        realmSet$activated(activated1);
    }

    /**
     * Holds the enableRT argument given to setSession when the row was created.
     */
    public boolean isEnablePush() {
        return realmGet$enablePush();
    }

    public void setEnablePush(boolean enablePush1) {
        realmSet$enablePush(enablePush1);
    }

    public boolean realmGet$activated() {
        return this.activated;
    }

    public boolean realmGet$enablePush() {
        return this.enablePush;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$activated(boolean activated) {
        this.activated = activated;
    }

    public void realmSet$enablePush(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }
}
