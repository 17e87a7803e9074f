// Backend stand-in (stands in for the app's HTTP backend): one request as the stand-in received it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A received request: method, host and path of its (absolute, since the app comes through its
 * proxy setting) URI, headers (names lower-case), query and form parameters merged (form wins), and
 * the raw body, parsed as JSON when it is JSON.
 */
public final class Call {

    public final String method;
    public final String url;
    public final String host;
    public final String path;
    public final Map<String, String> headers;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final Map<String, String> params;
    public final String body;
    public final String contentType;

    Call(String method, URI uri, Map<String, String> headers, String body) {
        this.method = method;
        this.headers = Collections.unmodifiableMap(headers);
        String hostHeader = headers.get("host");
        this.host = uri.getHost() != null ? uri.getHost() : hostHeader;
        this.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        this.url = (uri.getHost() != null ? uri.toString() : "http://" + hostHeader + uri);
        this.body = body == null ? "" : body;
        this.contentType = headers.getOrDefault("content-type", "");
        // A repeated query parameter keeps its first value, a repeated form field its last: the
        // same values the app's HeaderInterceptor signs.
        this.query = Collections.unmodifiableMap(parseForm(uri.getRawQuery(), true));
        Map<String, String> formParams = contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")
                ? parseForm(this.body, false) : new LinkedHashMap<>();
        this.form = Collections.unmodifiableMap(formParams);
        Map<String, String> all = new LinkedHashMap<>(query);
        all.putAll(formParams);
        this.params = Collections.unmodifiableMap(all);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String param(String name) {
        String value = params.get(name);
        if (value == null) {
            JsonElement json = json();
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement e = json.getAsJsonObject().get(name);
                value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return value;
    }

    /** True when the path ends with the given suffix (a service path without its host prefix). */
    public boolean pathEndsWith(String suffix) {
        return path.endsWith(suffix);
    }

    /** The body as JSON, or null when it is empty or not JSON. */
    public JsonElement json() {
        String text = body.trim();
        if (!(text.startsWith("{") || text.startsWith("["))) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> parseForm(String raw, boolean firstWins) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            String key = URLDecoder.decode(name, StandardCharsets.UTF_8);
            if (!firstWins || !map.containsKey(key)) {
                map.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
