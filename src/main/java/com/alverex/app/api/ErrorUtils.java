/*
 * Turns a failed Retrofit response into a map of display messages keyed by the constants below.
 * Any code of 500 or higher first adds a localised server-error text. The error body is then
 * parsed into ApiError with the shared client's converter, and its general and per-field messages
 * are copied in. An IOException or NullPointerException during parsing is logged, and the map
 * comes back holding whatever was stored before the failure.
 */
package com.alverex.app.api;

import android.content.Context;
import android.util.Log;

import com.alverex.app.R;
import com.alverex.app.models.error.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

/**
 * API error utils
 */
public class ErrorUtils {

    public static final String TAG = ErrorUtils.class.getSimpleName();
    /**
     * Keys of the returned map. MESSAGE holds the general text; the other keys hold per-field
     * texts. A field missing from the server's messages map is stored as a null value.
     */
    public static final String MESSAGE = "MESSAGE";
    public static final String USERNAME = "USERNAME";
    public static final String EMAIL = "EMAIL";
    public static final String FIRSTNAME = "FIRSTNAME";
    public static final String LASTNAME = "LASTNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String BIRTHDAY = "BIRTHDAY";


    public static Map<String, String> parseError(Context context, Response<?> response) {

        Map<String, String> errorMap = new HashMap<>();

        // Worked case: a 503 whose body can't be parsed returns only MESSAGE with the server-error
        // text. If the body does parse, its message overwrites that text.
        if (response.code() >= 500) {
            errorMap.put(MESSAGE, context.getString(R.string.Server_data_error));
        }

        try {

            Converter<ResponseBody, ApiError> converter =
                    UtilsApi.getClient(context)
                            .responseBodyConverter(ApiError.class, new Annotation[0]);

            ApiError error = converter.convert(response.errorBody());

            // MESSAGE is stored before messages is read. If messages is null, the
            // NullPointerException is caught after this point, so the caller still gets the
            // general text.
            errorMap.put(MESSAGE, error.error.message);
            errorMap.put(USERNAME, error.error.messages.get("username"));
            errorMap.put(EMAIL, error.error.messages.get("email"));
            errorMap.put(FIRSTNAME, error.error.messages.get("firstname"));
            errorMap.put(LASTNAME, error.error.messages.get("lastname"));
            errorMap.put(PASSWORD, error.error.messages.get("password"));
            errorMap.put(BIRTHDAY, error.error.messages.get("birthday"));


        } catch (IOException | NullPointerException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return errorMap;
    }
}
