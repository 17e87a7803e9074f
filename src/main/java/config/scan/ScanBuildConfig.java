/*
 * Compile-time flags marking a release, non-debug build of this package.
 */
package config.scan;

public final class ScanBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.quarinex.scan";
  public static final String BUILD_TYPE = "release";
}
