// Stand-in for Realm's io.realm.annotations.RealmModule (Realm's library needs native code and a
// build-time transformer that don't run here). Marks a module class passed to RealmConfiguration.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
