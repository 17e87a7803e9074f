/*
 * Holds compile-time build constants, here for a release build with debugging turned off.
 */
package app.build;

/**
 * 构建信息
 */
public final class BuildInfo {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quarinex.cloudprinter";
    public static final String BUILD_TYPE = "release";
}
