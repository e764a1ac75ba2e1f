/*
 * Compile-time constants for the shared module: debug flag, package name, build type and API base
 * address.
 */
package app.common;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.bellerio.common";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://api.service.example/app/v1/";
}
