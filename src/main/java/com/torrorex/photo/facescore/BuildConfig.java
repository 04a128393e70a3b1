package com.torrorex.photo.facescore;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrorex.photo.facescore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 800;
  public static final String VERSION_NAME = "0.80";
}
