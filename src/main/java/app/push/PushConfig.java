/*
 * Compile-time build constants for the push module: the debug switch, the package name and the
 * build type.
 */
package app.push;

public final class PushConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.quarinex.kidpush";
  public static final String BUILD_TYPE = "release";
}
