/*
 * Realm-persisted, Serializable holder of three user path strings: md, sm and xs. The two
 * realmGet$ accessors return md and sm directly; xs has no accessor.
 */
package com.alverex.app.data.generic;

import java.io.Serializable;

import io.realm.RealmObject;

public class PathsUsers extends RealmObject implements Serializable {
        public String md;
        public String sm;
        public String xs;

        public String realmGet$md() {
                return md;
        }

        public String realmGet$sm() {
                return sm;
        }
}
