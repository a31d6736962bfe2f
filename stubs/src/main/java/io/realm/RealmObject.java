// Stand-in for Realm's io.realm.RealmObject: the base class of the objects a Realm keeps.
// In this in-memory stand-in an object is kept by reference, so changes to it are kept.
package io.realm;

public abstract class RealmObject {
}
