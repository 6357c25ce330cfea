package com.taltetia.x5webview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.abc.game.abc";
  public static final String BUILD_TYPE = "release_102490094";
  public static final String VERSION_NAME = "1.0.12";
  public static final int VERSION_CODE = 12;
}
