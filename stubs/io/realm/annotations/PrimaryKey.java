/*
 * Stand-in for Realm's @PrimaryKey (io.realm.annotations). Realm ships only as a native Android
 * library with a bytecode transformer, which cannot load on the JVM host (Robolectric) this app runs
 * in; the in-process store in io.realm.Realm finds this annotation by reflection and keeps one object
 * per value of the annotated field.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
