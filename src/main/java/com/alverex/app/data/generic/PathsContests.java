/*
 * Serializable holder of two path strings, md and lg, used for contests.
 */
package com.alverex.app.data.generic;

import java.io.Serializable;

public class PathsContests implements Serializable {
        public String md;
        public String lg;
}
