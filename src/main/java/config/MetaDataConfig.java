package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration, read from the manifest's application meta-data. aapt stores plain
 * values such as "true" or "1101234" as booleans or numbers, so every value is read back as text.
 */
public class MetaDataConfig {

    private static Bundle metaData;

    private static synchronized Bundle metaData() {
        if (metaData == null) {
            Context context = Utils.getApp();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData == null ? new Bundle() : info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return new Bundle();
            }
        }
        return metaData;
    }

    /** The value of a key as text, null when absent. */
    public static String getString(String key) {
        Object value = metaData().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    /** A comma-separated value as a list; empty when absent. */
    public static List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    /** Every meta-data value, by key. */
    public static JSONObject getAppMetaData() {
        JSONObject json = new JSONObject();
        Bundle bundle = metaData();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, String.valueOf(bundle.get(key)));
            } catch (JSONException ignored) {
                // keys are never null
            }
        }
        return json;
    }
}
