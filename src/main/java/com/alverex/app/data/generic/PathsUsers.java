package com.alverex.app.data.generic;

import io.realm.RealmObject;

/**
 * Realm-stored, so fields must stay types that Realm supports.
 */
public class PathsUsers extends RealmObject {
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
