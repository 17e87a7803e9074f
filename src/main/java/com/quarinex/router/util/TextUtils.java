package com.quarinex.router.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class TextUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * The query parameters of a uri, first value of each name, in order.
     */
    public static Map<String, String> splitQueryParameters(Uri rawUri) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : rawUri.getQueryParameterNames()) {
            params.put(name, rawUri.getQueryParameter(name));
        }
        return params;
    }
}
