package com.alverex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alverex.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alverex";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "2.2.4";
  // Fields from build type: release
  public static final String BASE_URL = System.getProperty("alverex.base_url", "https://www.photoshare.example/");
  public static final String TERMS_URL = "https://www.photoshare.example/terms-and-conditions/mobile";
}
