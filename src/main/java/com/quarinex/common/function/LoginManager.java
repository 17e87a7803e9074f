/*
 * Holds the login state in a single app-wide instance backed by one private SharedPreferences
 * file. The login model is stored as Gson JSON. The first getLsLoginInfoModel call parses it and
 * caches the result, and setLsLoginInfoModel changes the cache and the file together. The app
 * setting is kept as raw text and parsed again on every getter call. Each getter falls back to ""
 * or an empty list when the text, the JSON object or the key is missing or malformed.
 */
package com.quarinex.common.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.common.function.model.LSLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

import payment.UserSession;

/**
 * The login state: the logged-in employee (kept across starts) and the app setting from the
 * launch config (tags, employee title, online mall, cookie domains).
 */
public class LoginManager {

    static final String PREFS_NAME = "ls_login";
    static final String KEY_LOGIN_INFO = "ls_login_info";
    static final String KEY_APP_SETTING = "app_setting";

    /**
     * The field is volatile so that the double-checked lock in getInstance never hands out a
     * half-built instance.
     */
    private static volatile LoginManager instance;

    private final Gson gson = new Gson();
    private LSLoginInfoModel lsLoginInfoModel;
    /**
     * Becomes true after the first read attempt, even when nothing is stored or parsing fails, so
     * the file is read at most once.
     */
    private boolean loaded;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Depends on Utils.getApp, so the utility library must be initialised before any method here
     * is used.
     */
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The logged-in employee, or null when nobody is logged in. */
    public synchronized LSLoginInfoModel getLsLoginInfoModel() {
        if (!loaded) {
            loaded = true;
            String json = prefs().getString(KEY_LOGIN_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    lsLoginInfoModel = gson.fromJson(json, LSLoginInfoModel.class);
                } catch (RuntimeException e) {
                    // Stored JSON that cannot be parsed counts as logged out, and because loaded
                    // is already true it is not read again.
                    lsLoginInfoModel = null;
                }
            }
        }
        return lsLoginInfoModel;
    }

    /** Saves the login (null forgets it). */
    public synchronized void setLsLoginInfoModel(LSLoginInfoModel model) {
        // Marking the model as loaded stops a later lazy read from replacing the value just set.
        loaded = true;
        lsLoginInfoModel = model;
        if (model == null) {
            // apply writes in the background, while the cached value takes effect at once.
            prefs().edit().remove(KEY_LOGIN_INFO).apply();
        } else {
            prefs().edit().putString(KEY_LOGIN_INFO, gson.toJson(model)).apply();
        }
    }

    public boolean isLogin() {
        return getLsLoginInfoModel() != null;
    }

    /** Forgets the login and the POS session that belonged to it. */
    public void clearLoginInfo() {
        setLsLoginInfoModel(null);
        // The session ids are set to "" rather than null.
        UserSession.INSTANCE.setUid("");
        UserSession.INSTANCE.setPosId("");
        UserSession.INSTANCE.setCompanyId("");
    }

    /** The platform of the login, "" when nobody is logged in. */
    public String getPlatformNum() {
        LSLoginInfoModel model = getLsLoginInfoModel();
        // Both a missing login and a login without a platform give "".
        return model == null || model.getPlatformNum() == null ? "" : model.getPlatformNum();
    }

    /** Keeps the "appSetting" object of the launch config (JSON text). */
    public void saveAppSetting(String appSetting) {
        // Stored as given and not checked; malformed text only makes the getters return "" or an
        // empty list.
        prefs().edit().putString(KEY_APP_SETTING, appSetting).apply();
    }

    public String getPlatformTag() {
        return getSetting("platformTag");
    }

    public String getBusinessTag() {
        return getSetting("businessTag");
    }

    /** What the app calls an employee (replaces "导购" in menus); "" when not set. */
    public String getEmployeeTitle() {
        return getSetting("employeeTitle");
    }

    public String getOnlineMall() {
        return getSetting("onlineMall");
    }

    public List<String> getCookieDomainList() {
        List<String> list = new ArrayList<>();
        JsonObject setting = getAppSetting();
        JsonElement element = setting == null ? null : setting.get("cookieDomainList");
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                // Only primitive items are kept, each as text: ["a.com", {}, 3, null] gives
                // ["a.com", "3"].
                if (item != null && item.isJsonPrimitive()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private String getSetting(String key) {
        JsonObject setting = getAppSetting();
        JsonElement element = setting == null ? null : setting.get(key);
        // A number or boolean comes back as text, for example 5 as "5"; an object, array or
        // missing key gives "".
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private JsonObject getAppSetting() {
        String json = prefs().getString(KEY_APP_SETTING, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // JSON that parses but is not an object, such as a top-level array, is treated as
            // missing.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
