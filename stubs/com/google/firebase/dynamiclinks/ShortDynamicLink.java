/*
 * Stand-in for Firebase Dynamic Links' ShortDynamicLink (com.google.firebase.dynamiclinks), a Google
 * service that cannot be had: the short link DynamicLink.Builder made.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    /**
     * Firebase's getPreviewLink and getWarnings are absent here.
     */
    Uri getShortLink();
}
