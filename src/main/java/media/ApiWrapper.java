package media;

import android.app.Application;

/**
 * Start-up of the universal media module (the Tencent LiteAV player): keeps the player licence
 * (its url and key) the player reads when it starts.
 */
public class ApiWrapper {
    private static Application application;
    private static String licenceUrl;
    private static String licenceKey;
    private static boolean debug;

    public static void init(Application app, String url, String key, boolean isDebug) {
        application = app;
        licenceUrl = url;
        licenceKey = key;
        debug = isDebug;
    }
}
