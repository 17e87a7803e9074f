package com.quarinex.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.template.v3.CmsData;
import com.quarinex.template.v3.CmsDataParser;

/**
 * Parses a cached CMS answer {"data": page}: the page goes through the CMS page parser. Null for
 * text that is not a JSON object.
 */
public final class CmsDataParser2 {

    private CmsDataParser2() {
    }

    public static CmsData parse(String json, String pageKey) {
        Object root = JSON.parse(json);
        if (!(root instanceof JSONObject)) {
            return null;
        }
        return CmsDataParser.parseData(((JSONObject) root).getJSONObject("data"));
    }
}
