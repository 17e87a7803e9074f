package com.quarinex.common.cookie;

import android.text.TextUtils;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The session cookies H5 pages get: the logged-in user's token, ids, platform and store.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    /** The session's cookie values; empty when nobody is logged in. */
    public Map<String, String> getCookieInfo() {
        Map<String, String> cookies = new HashMap<>();
        LSLoginInfoModel info = LoginManager.getInstance().getLsLoginInfoModel();
        if (info != null) {
            put(cookies, "token", info.getToken());
            put(cookies, "userId", info.getUserId());
            put(cookies, "uid", info.getMUid());
            put(cookies, "_platform_num", LoginManager.getInstance().getPlatformNum());
            put(cookies, "deptCode", info.getDeptCode());
        }
        return cookies;
    }

    /** The session's cookies plus the caller's own. */
    public Map<String, String> getCookies(Map<String, String> customMaps) {
        Map<String, String> cookies = getCookieInfo();
        if (customMaps != null) {
            cookies.putAll(customMaps);
        }
        return cookies;
    }

    private static void put(Map<String, String> cookies, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            cookies.put(key, value);
        }
    }
}
