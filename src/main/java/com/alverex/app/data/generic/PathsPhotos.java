/*
 * Holds three path strings, xl, md and sm, for photos; unlike its siblings it is not Serializable.
 */
package com.alverex.app.data.generic;

public class PathsPhotos {
        public String xl;
        public String md;
        public String sm;
}
