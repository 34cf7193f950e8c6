/**
 * Build settings of the common library, in the form the build tools generate (written by hand:
 * this build generates no BuildConfig). A release build.
 */
package com.jd.andcomm.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jd.andcomm.config";
  public static final String BUILD_TYPE = "release";
}
