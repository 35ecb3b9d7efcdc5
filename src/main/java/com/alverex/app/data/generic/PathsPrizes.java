/*
 * Serializable holder of two path strings, md and sm, used for prizes.
 */
package com.alverex.app.data.generic;

import java.io.Serializable;

public class PathsPrizes implements Serializable {
        public String md;
        public String sm;
}
