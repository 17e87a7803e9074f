/*
 * Compile-time build constants: debugging off, the application ID and a release build type.
 */
package app.config2;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quarinex.album";
    public static final String BUILD_TYPE = "release";
}
