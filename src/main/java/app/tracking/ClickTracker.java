/*
 * Builds the parameter map for a click tracking report. params holds pageclickid, pagelevelid and
 * clickid at the top level, and nests clickParams under "clickparam". Every setter returns this,
 * so calls can be chained before getParams is read.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 方便点击埋点使用
 */
public class ClickTracker {

    public Map<String, Object> params = new HashMap<>();
    public Map<String, Object> clickParams = new HashMap<>();

    public ClickTracker() {
        // The same map object is stored, so values added later with putClickParam show up inside
        // params without being put again.
        params.put("clickparam", clickParams);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public ClickTracker putClickParam(String key, String value) {
        // A null or empty key is skipped, and a null value is stored as an empty string.
        if (!TextUtils.isEmpty(key)) {
            clickParams.put(key, value == null ? "" : value);
        }
        return this;
    }

    /**
     * 设置点击上报的pageclickid
     */
    public ClickTracker setPageClickId(String pageClickId) {
        params.put("pageclickid", pageClickId);
        return this;
    }

    /**
     * 设置埋点的 pagelevelid
     */
    public ClickTracker setPageLevelId(String pageLevelId) {
        params.put("pagelevelid", pageLevelId);
        return this;
    }

    /**
     * 设置点击上报的 clickid
     */
    public ClickTracker setClickId(String clickId) {
        params.put("clickid", clickId);
        return this;
    }
}
