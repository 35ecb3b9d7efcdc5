/*
 * An OkHttp interceptor that adds the stored authorization to each request and, on a 401,
 * refreshes the tokens and repeats the request once. The tokens live in UtilsApi. intercept reads
 * them, and getToken writes new ones back after a synchronous refresh call. A second 401 on the
 * retry is returned to the caller.
 */
package com.alverex.app.api;

import android.content.Context;
import android.util.Log;

import com.alverex.app.models.token.Token;
import com.alverex.app.tools.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercepts all API requests, adds an access token if available
 */
class TokenInterceptor implements Interceptor {

    private final Context mContext;
    private static final String TAG = TokenInterceptor.class.getSimpleName();

    TokenInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {


        Request originalRequest = chain.request();
        // Starts as the unmodified request, so it goes out unchanged when no token is stored.
        Request request = chain.request();
        if (UtilsApi.hasToken(mContext)) {
            Log.v(TAG, "hasToken: ");
            // header() replaces any existing Authorization value, including one passed in through
            // an API interface's Authorization parameter.
            request = originalRequest.newBuilder()
                    .header("Authorization", UtilsApi.getAuthorization(mContext))
                    .build();
        }

        Response response = chain.proceed(request);

        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Closing the response frees its body and connection before the chain proceeds a
            // second time.
            response.close();

            UtilsApi.clearToken(mContext);

            getToken();
            // The retry is built from the original request with whatever authorization is stored
            // after getToken, even when the refresh failed and the login screen was opened.
            request = originalRequest.newBuilder()
                    .header("Authorization", UtilsApi.getAuthorization(mContext))
                    .build();
            response = chain.proceed(request);
        }
        return response;
    }


    /**
     * Synchronized on this interceptor, so concurrent 401s run their refresh calls one at a time.
     */
    private synchronized boolean getToken() throws IOException {

        retrofit2.Response<Token> tokensResponse =
                UtilsApi.getClient(mContext)
                        .create(AuthenticationApi.class)
                        .getRefreshToken(UtilsApi.getRefreshToken(mContext)).execute();

        if (tokensResponse != null && tokensResponse.code() == HttpURLConnection.HTTP_OK) {


            Log.v(TAG, "Refresh token received");

            UtilsApi.saveAccessToken(mContext, tokensResponse.body().response.access_token);
            UtilsApi.saveRefreshToken(mContext, tokensResponse.body().response.refresh_token);

            return true;

        } else {
            Utils.goLoginActMain(mContext);
            return false;
        }


    }
}
