package com.quarinex.component.util;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and adds URL query parameters, and writes an amount in fen as yuan text.
 */
public class UrlParamUtil {

    /** The parameter's value, or null when absent or the URL does not parse. */
    public static String getParam(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getUrlParam(String url, String name) {
        return getParam(url, name);
    }

    /** Every query parameter (the first value of a repeated one), in URL order. */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return params;
            }
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException ignored) {
        }
        return params;
    }

    /** The URL with name=value appended (encoded); a URL already carrying name is returned as is. */
    public static String addParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || getParam(url, name) != null) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + Uri.encode(name) + "=" + Uri.encode(value == null ? "" : value) + fragment;
    }

    /** The URL without the query parameter name (every occurrence); other parameters keep their order. */
    public static String removeParam(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || !url.contains("?")) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url + fragment;
        }
        StringBuilder kept = new StringBuilder();
        for (String pair : url.substring(q + 1).split("&")) {
            String key = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
            if (pair.isEmpty() || name.equals(Uri.decode(key))) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        return url.substring(0, q) + (kept.length() == 0 ? "" : "?" + kept) + fragment;
    }

    public static String addUrlParam(String url, String name, String value) {
        return addParam(url, name, value);
    }

    /** An amount in fen as yuan with two decimals: 1234 gives "12.34". */
    public static String getUnitYuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }
}
