package com.telvavex.bbkd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.paimei.swm";
  public static final String BUILD_TYPE = "swmRelease";
  public static final String FLAVOR = "songwaimai";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String UM_CHANNEL = "empty";
}
