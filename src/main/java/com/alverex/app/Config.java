/*
 * Holds app-wide static settings: base and terms URLs read from BuildConfig, plus the storage
 * bucket and folder names.
 */
package com.alverex.app;

public class Config {

    public static String url = BuildConfig.BASE_URL;
    public static String BaseUrl = BuildConfig.BASE_URL;
    public static String TermsUrl = BuildConfig.TERMS_URL;

    public static String COGNITO_IDENTITY_POOL = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static String bucketS3 = "cdn.photoshare.example";
    public static String folderPhotosS3 = "photos";
    public static String folderUsersS3 = "users";

}
