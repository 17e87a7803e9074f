package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

/**
 * App-wide key/value settings (the default SharedPreferences): cached system parameters, POS
 * rights and flags, last bill numbers, caches. A value is read back as the type asked for, also
 * when it was saved as another (a "1"/"true" string as a flag, a number string as a number).
 */
public final class SpUtil {

    private SpUtil() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    private static Object raw(String key) {
        return key == null ? null : prefs().getAll().get(key);
    }

    // ---- strings

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    /** The value as text, defValue when there is none. */
    public static String getString(String key, String defValue) {
        Object value = raw(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /** The value as text, "" when there is none. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String get(String key) {
        return getString(key, "");
    }

    public static String getValue(String key) {
        return getString(key, "");
    }

    public static String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getStringWithDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getStringOrNull(String key) {
        return getString(key, null);
    }

    // ---- flags

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "1".equals(value) || "true".equalsIgnoreCase((String) value);
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return defValue;
    }

    /** Whether the switch (a system parameter saved as a flag) is on; off when not saved. */
    public static boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    /** Whether the employee has the right (saved as a flag); no when not saved. */
    public static boolean hasPermission(String key) {
        return getBoolean(key, false);
    }

    // ---- numbers

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
