package com.bellelin.im;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellelin.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "General";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "V1.0.54";
}
