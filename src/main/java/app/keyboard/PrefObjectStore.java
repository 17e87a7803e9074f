/*
 * Stores objects and strings in the app's default SharedPreferences through SharedPrefs,
 * serialising objects with fastjson on write. Objects are read back through fastjson in getObject
 * or Gson in getObjectGson. Both return null when the key is missing or holds an empty string, and
 * they parse the stored JSON again on every call.
 */
package app.keyboard;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

public class PrefObjectStore {

    public static <T> T getObject(Context context, String key, Class<T> cls) {
        String json = SharedPrefs.getString2(context,key);
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, cls);
        }
        return null;
    }


    public static String getString(Context context, String key) {
            return SharedPrefs.getString2(context,key);
    }


    public static <T> T getObjectGson(Context context, String key, Class<T> cls) {
        String json = SharedPrefs.getString2(context,key);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, cls);
        }
        return null;
    }


    public static <T> void remove(Context context, String key) {
        SharedPrefs.remove2(context,key);
    }


    /**
     * SharedPrefs writes with apply(), so the value is visible at once to later reads through the
     * same SharedPreferences object, while the disk write happens in the background.
     */
    public static <T> void putObject(Context context, String key, T data) {
        String json = JSON.toJSONString(data);
        SharedPrefs.putString2(context,key, json);
    }


    public static void putString(Context context, String key, String data) {
            SharedPrefs.putString2(context,key, data);
    }

}
