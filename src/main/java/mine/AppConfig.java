/*
 * Fixed build constants for the mine module: release build type, debug off.
 */
package mine;

public final class AppConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.quarinex.mine";
    public static final String buildType = "release";
}
