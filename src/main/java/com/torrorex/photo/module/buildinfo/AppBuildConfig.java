/*
 * Compile-time build constants for a release, non-debug build with version code 6, version name
 * "1.4" and no flavor.
 */
package com.torrorex.photo.module.buildinfo;

public final class AppBuildConfig {
    public static final String PACKAGE_NAME = "com.torrorex.photo.module.picker";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "1.4";
}
