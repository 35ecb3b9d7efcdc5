/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), a Google service that
 * cannot be had. It answers with real Tasks of play-services-tasks. A short link is made on the given
 * domain from a hash of the long link and remembered in this process, so that a launch intent
 * carrying it resolves to the long link; any other link an intent carries is its own deep link.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    // short link -> long link
    private static final Map<String, Uri> LINKS = new HashMap<>();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** Answers the link the intent carries, or null when it carries none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return Tasks.forResult(null);
        Uri link;
        synchronized (LINKS) {
            link = LINKS.get(data.toString());
        }
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? link : data));
    }

    static Uri shorten(Uri link, String domain) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(link.toString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < 6; i++) path.append(String.format("%02x", hash[i]));
        Uri shortLink = Uri.parse("https://" + domain + "/" + path);
        synchronized (LINKS) {
            LINKS.put(shortLink.toString(), link);
        }
        return shortLink;
    }
}
