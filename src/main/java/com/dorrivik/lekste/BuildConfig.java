package com.dorrivik.lekste;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.takeout.whitelabel.market_bestilonline_103";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "autodeploy";
  public static final int VERSION_CODE = 4590;
  public static final String VERSION_NAME = "0.0.4590";
  public static final String WS_CONFIG_KEY = "PRD";
}
