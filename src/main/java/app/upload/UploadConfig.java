/*
 * Compile-time build constants for the upload module: the debug switch, the package name and the
 * build type.
 */
package app.upload;

public final class UploadConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.quarinex.fileupdownload";
  public static final String BUILD_TYPE = "release";
}
