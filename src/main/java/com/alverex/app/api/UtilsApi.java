/*
 * Builds and shares the app's single Retrofit client, and keeps the bearer access token and the
 * refresh token in a private SharedPreferences file that request code reads. Callers get the
 * client from getClient and attach getAuthorization and getLocale to each request. They turn
 * failed responses into user text with parseError, which borrows the Gson converter from the
 * client getClient built, so getClient must run first. The class also maps the device language to
 * a locale code and shows a toast when there is no network.
 */
package com.alverex.app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alverex.app.Config;
import com.alverex.app.R;
import com.alverex.app.models.error.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UtilsApi {

    /**
     * Built lazily by getClient and reused for the rest of the process; parseError reads it too.
     */
    private static Retrofit retrofit = null;

    /**
     * Name of the preferences file holding both tokens; every token method opens it in private
     * mode.
     */
    private static String SERVER_SHARED_PREFS = "SERVER_SHARED_PREFS";
    private static String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static String REFRESH_TOKEN = "REFRESH_TOKEN";

    private static String LOGIN_USERNAME = "LOGIN_USERNAME";
    private static String LOGIN_PASSWORD = "LOGIN_PASSWORD";
    private static String LOGIN_FACEBOOK_ID = "LOGIN_FACEBOOK_ID";
    private static String LOGIN_FACEBOOK_RESPONSE = "LOGIN_FACEBOOK_RESPONSE";

    public static Retrofit getClient(Context context) {

        // Built only once: the context of the first call is the one handed to TokenInterceptor,
        // and later calls get the same client whatever context they pass. Connect and read each
        // time out after 30 seconds.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(new TokenInterceptor(context))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build())
                    .baseUrl(Config.BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static String getAuthorization(Context context) {
        // Reads the stored token on every call, so a token saved by saveAccessToken is used by the
        // next request; a missing token falls back to an empty one.
        return "Bearer " + context.getSharedPreferences(SERVER_SHARED_PREFS, Context.MODE_PRIVATE).getString(ACCESS_TOKEN, "");
    }

    public static boolean hasToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SERVER_SHARED_PREFS, Context.MODE_PRIVATE);
        String access_token = pref.getString(ACCESS_TOKEN, "");
        return !access_token.equals("");
    }

    /**
     * Only the access token is blanked, so hasToken turns false while the refresh token stays
     * stored.
     */
    public static void clearToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SERVER_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ACCESS_TOKEN, "");
        editor.apply();
    }

    public static void saveAccessToken(Context context, String access_token) {
        SharedPreferences pref = context.getSharedPreferences(SERVER_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ACCESS_TOKEN, access_token);
        editor.apply();
    }

    public static void saveRefreshToken(Context context, String refresh_token) {
        SharedPreferences pref = context.getSharedPreferences(SERVER_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(REFRESH_TOKEN, refresh_token);
        editor.apply();
    }

    public static String getRefreshToken(Context context) {
        return context.getSharedPreferences(SERVER_SHARED_PREFS, Context.MODE_PRIVATE).getString(REFRESH_TOKEN, "");
    }

    public static String getLocale() {
        String languageCode = Locale.getDefault().getLanguage();
        // Only Greek maps to "el_GR"; any other language, for example "de" or "fr", gets "en_US".
        switch (languageCode) {
            case "el":
                languageCode = "el_GR";
                break;
            default:
                languageCode = "en_US";
                break;
        }
        return languageCode;
    }

    public static void showInternetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A toast shows when there is no active network or it is not connected; otherwise nothing
        // happens.
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(context, context.getString(R.string.There_is_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public static String parseError (Context context, Response<?> response) {
        String err;
        // Any 5xx status, for example 503, returns the generic message without reading the body.
        if (response.code()>=500){
            return context.getString(R.string.Server_data_error);
        }
        try {
            // Decodes the error body as ApiError with the client's Gson converter, so a 404 whose
            // body parses yields its message. A missing body, missing fields, unparsable JSON or a
            // client not yet built each throw and fall back to the generic message.
            Converter<ResponseBody, ApiError> converter =
                    retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
            ApiError error = converter.convert(response.errorBody());
            err = error.error.message;
        } catch (IllegalStateException | IOException | NullPointerException e) {
            err = context.getString(R.string.Server_data_error);
        } catch (Exception e) {
            err = context.getString(R.string.Server_data_error);
        }
        return err;
    }
}
