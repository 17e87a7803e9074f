/*
 * Fixed build settings: package name, release build type and debug off.
 */
package app.cms;

public final class CmsConstants {

    public static final String PACKAGE_NAME = "com.quarinex.cms.config";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
