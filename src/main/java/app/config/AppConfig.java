/*
 * Compile-time constants for the build: the debug and logging switches, the package name, the
 * build type, the flavor, and the version code and name.
 */
package app.config;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dralezo.squirrels";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pc";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "1.17.1";
  public static final boolean ENABLE_LOGGING = false;
}
