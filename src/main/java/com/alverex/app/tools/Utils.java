package com.alverex.app.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;

import com.alverex.app.BuildConfig;
import com.alverex.app.LoginActivity;
import com.alverex.app.api.UtilsApi;

import java.util.ArrayList;

import io.realm.Realm;

public class Utils {

    /**
     * True when the server's version ("x.y.z") is newer than this build's VERSION_NAME, compared
     * number by number.
     */
    public static boolean checkForUpdate(Context context, String serverVersion) {
        // Every part must be digits (spaces around them allowed), or Integer.parseInt throws
        // NumberFormatException.
        String[] server = serverVersion.split("\\.");
        String[] app = BuildConfig.VERSION_NAME.split("\\.");
        for (int i = 0; i < Math.max(server.length, app.length); i++) {
            // Missing parts count as 0, so "2.0" equals "2". The first differing part decides:
            // "1.10" against "1.9.3" gives 10 > 9, so true.
            int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
            int a = i < app.length ? Integer.parseInt(app[i].trim()) : 0;
            if (s != a) {
                return s > a;
            }
        }
        // All parts are equal, so there is no update.
        return false;
    }

    public static void goToGooglePlay(Context context) {
        try {
            // The market: scheme throws ActivityNotFoundException when no store app handles it;
            // the web page is the fallback.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
        }
    }

    /**
     * Ends the session on this device: both tokens are cleared and the stored data (the signed-in
     * User) is deleted, so SplashActivity routes to login afterwards. May be called off the main
     * thread (TokenInterceptor).
     */
    public static void goLoginActMain(Context context) {
        // Both tokens are cleared before the local data goes, so nothing left can still authorize
        // a call.
        UtilsApi.clearToken(context);
        UtilsApi.saveRefreshToken(context, "");

        // Realm instances are counted per thread; this one is closed after use, so it works off
        // the main thread too.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        realm.close();

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed when context is not an Activity; CLEAR_TASK drops every screen of the
        // ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void shareLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // A null chooser title shows the system's default.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The layout is enabled only while refreshing, so the user cannot pull it by hand.
     */
    public static void startSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    public static void stopSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // Disabled again, so a pull by hand cannot start a refresh.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Splits typed tags on spaces, commas and '#', dropping empty pieces: "#a, b #c" gives
     * [a, b, c].
     */
    public static ArrayList<String> createTagsFromStr(String str) {
        ArrayList<String> tags = new ArrayList<>();
        // A leading separator gives an empty first piece: "#a" splits into ["", "a"].
        for (String tag : str.split("[\\s,#]+")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * The file path behind a gallery Uri; a file: Uri already is one.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Without a cursor, the Uri's own path is the best answer.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Size of the bitmap's pixels in bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static int convertDip2Pixels(Context context, int dip) {
        // The cast truncates: 3 dip at density 1.5 is 4.5, giving 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
