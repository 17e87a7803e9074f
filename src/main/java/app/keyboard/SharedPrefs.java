/*
 * Caches the default SharedPreferences of the first Context passed in and wraps string get, put
 * and remove around it. The three wrappers are synchronized on the class, but getPrefs itself is
 * not.
 */
package app.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs;
    }

    public synchronized static String getString2(Context context, String key) {
        // Returns null when the key is absent.
        return getPrefs(context).getString(key, null);
    }

    public synchronized static void remove2(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public synchronized static void putString2(Context context, String key, String data) {
        getPrefs(context).edit().putString(key, data).apply();
    }
}
