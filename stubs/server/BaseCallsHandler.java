// Backend stand-in (stands in for the app's HTTP backend): the base calls every part relies on.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CMS publish files ({@code .../publish/<site>/<file>}, e.g. the launch configuration
 * {@code publish/999/<cms_launchConfig>}, answered from the "cms" section keyed "site/file") and
 * system parameters by key ({@code retailApp-web/sysParam/queryParamsByKey.do}, from the
 * "sysParams" section, per platform of the session's user; needs a live session, else "1024").
 */
public final class BaseCallsHandler implements PartHandler {

    private static final Pattern CMS_PUBLISH = Pattern.compile(".*/publish/(\\d+)/([^/]+)$");
    static final String SYS_PARAMS_BY_KEY = "retailApp-web/sysParam/queryParamsByKey.do";

    @Override
    public Reply handle(Call call, BackendState state) {
        Matcher m = CMS_PUBLISH.matcher(call.path);
        if (m.matches() && "GET".equals(call.method)) {
            return cmsFile(state, m.group(1), m.group(2));
        }
        if (call.pathEndsWith(SYS_PARAMS_BY_KEY)) {
            return sysParamsByKey(call, state);
        }
        return null;
    }

    /** A published CMS file as stored: the file's own JSON, not wrapped in an envelope. */
    private Reply cmsFile(BackendState state, String site, String file) {
        JsonElement doc;
        synchronized (state) {
            doc = state.section("cms").get(site + "/" + file);
        }
        if (doc == null) {
            return Reply.notFound("publish/" + site + "/" + file);
        }
        return Reply.json(doc);
    }

    /**
     * The parameters of the user's platform. "keys" (or "paramKey"/"paramCode"), comma separated,
     * picks some; without it all are returned. content.result holds each key with its value (the
     * object the POS screens read); keys the platform lacks are left out.
     */
    private Reply sysParamsByKey(Call call, BackendState state) {
        JsonObject user = state.sessionUser(call);
        if (user == null) {
            return Reply.loginExpired();
        }
        String platformNum = user.get("platformNum").getAsString();
        String keyParam = firstNonEmpty(call.param("keys"), call.param("paramKey"), call.param("paramCode"));
        JsonObject content = new JsonObject();
        JsonObject result = new JsonObject();
        synchronized (state) {
            JsonElement platformParams = state.section("sysParams").get(platformNum);
            JsonObject params = platformParams != null && platformParams.isJsonObject()
                    ? platformParams.getAsJsonObject() : new JsonObject();
            List<String> keys = new ArrayList<>();
            if (keyParam == null) {
                for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                    keys.add(e.getKey());
                }
            } else {
                for (String k : keyParam.split(",")) {
                    if (!k.trim().isEmpty()) {
                        keys.add(k.trim());
                    }
                }
            }
            for (String key : keys) {
                JsonElement value = params.get(key);
                if (value == null) {
                    continue;
                }
                result.add(key, value);
            }
        }
        content.add("result", result);
        return Reply.ok(content);
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
