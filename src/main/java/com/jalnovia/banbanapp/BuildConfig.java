package com.jalnovia.banbanapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnovia.banbanapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanfang";
  public static final int VERSION_CODE = 245;
  public static final String VERSION_NAME = "5.4.6";
  public static final String FLAVOR_LABEL = "官方";
}
