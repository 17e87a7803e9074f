/*
 * Fixed build constants for the kibana module: release build type, debug off.
 */
package kibana;

public final class AppConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.quarinex.kibana";
    public static final String buildType = "release";
}
