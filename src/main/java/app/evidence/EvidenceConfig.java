/*
 * Compile-time constants for the evidence app module: debug flag, package name, build type, and
 * version code and name.
 */
package app.evidence;

public final class EvidenceConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.bellerio.nfevidence";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
}
