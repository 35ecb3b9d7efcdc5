/*
 * Declares the Retrofit calls for signing in, refreshing a token, reading the mobile version,
 * requesting a password reset and registering. None of these methods take an Authorization header
 * argument. Every method except getVersion sends a mobile_locale value.
 */
package com.alverex.app.api;

import com.alverex.app.models.ForgotPasswordResponse;
import com.alverex.app.models.RegisterResponse;
import com.alverex.app.models.token.Token;
import com.alverex.app.models.verison.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Authentication api call
 */
public interface AuthenticationApi {

    /**
     * Credentials go as form fields under underscore-prefixed names. Retrofit leaves out any field
     * passed as null, so a caller can send either _password or _facebookToken and pass null for
     * the other.
     */
    @FormUrlEncoded
    @POST("authentication/users/tokens")
    Call<Token> postUserToken(@Field("_username") String username,
                              @Field("_password") String password,
                              @Field("_facebookToken") String facebookToken,
                              @Field("mobile_locale") String mobileLocale);


    /**
     * The refresh token travels in the query string of a GET. TokenInterceptor runs this call
     * synchronously after a request comes back 401.
     */
    @GET("authentication/refresh/token")
    Call<Token> getRefreshToken(@Query("refresh_token") String refreshToken);

    @GET("authentication/mobile/version")
    Call<VersionResponse> getVersion();

    @FormUrlEncoded
    @POST("authentication/forgots/passwords")
    Call<ForgotPasswordResponse> postForgotPassword(
            @Field("_username") String username,
            @Field("mobile_locale") String mobileLocale);

    /**
     * password and plainPassword are separate form fields, so each one is sent with whatever value
     * the caller gives.
     */
    @FormUrlEncoded
    @POST("authentication/registers")
    Call<RegisterResponse> postRegister(
            @Field("email") String email,
            @Field("username") String username,
            @Field("password") String password,
            @Field("plainPassword") String plainPassword,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("gender") String gender,
            @Field("birthday") String birthday,
            @Field("mobile_locale") String mobileLocale);
}
