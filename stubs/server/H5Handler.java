// Backend stand-in (stands in for the app's HTTP backend): the h5 part's endpoints (share keys,
// merchant info, file uploads).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share keys: {@code bus/api/v1/share/getKey} (JSON {method, params}: the key of one shared thing)
 * and {@code mktmc/o/oneKey/getKey.do} (the user's one key, no method) need a live session; the key
 * is "K" + the method + 12 hex digits of a SHA-1 over the session user, the method and the sorted
 * params, so the same share gets the same key. Every issued key is kept in the state's "h5" section
 * ("shareKeys": {key, method, userId, params}). A method that is not one the app sends fails "400".
 * Merchant info ({@code bus/api/v1/merchant/getMerchantInfo}, form "_platform_num"): the seeded
 * platform's name and number with its first authorised mini program's user name, as
 * content.result; an unknown platform fails "404". Uploads (the COS-style
 * {@code POST /files/v2/<appId>/<bucket>/<path>} multipart with "filecontent"): kept in "h5" ->
 * "uploads" ({path, fileName, bytes}) and answered {code 0, data.access_url}.
 */
public final class H5Handler implements PartHandler {

    static final String SHARE_KEY = "bus/api/v1/share/getKey";
    static final String ONE_KEY = "mktmc/o/oneKey/getKey.do";
    static final String MERCHANT = "bus/api/v1/merchant/getMerchantInfo";
    static final String UPLOAD = "/files/v2/";
    static final String SECTION = "h5";

    /** The method codes ShareBaseActivity sends: 0001 live, 0002 goods, 0003 wallet/H5, 0008 activity, 0013 goods, 0014 article. */
    private static final String[] METHODS = {"0001", "0002", "0003", "0008", "0013", "0014"};

    private static final Pattern FILE_NAME = Pattern.compile("name=\"filecontent\"; filename=\"([^\"]*)\"");

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(SHARE_KEY)) return shareKey(call, state, true);
        if (call.pathEndsWith(ONE_KEY)) return shareKey(call, state, false);
        if (call.pathEndsWith(MERCHANT)) return merchant(call, state);
        if (call.path.contains(UPLOAD) && "POST".equals(call.method)) return upload(call, state);
        return null;
    }

    private Reply shareKey(Call call, BackendState state, boolean needsMethod) {
        JsonObject user = state.sessionUser(call);
        if (user == null) {
            return Reply.loginExpired();
        }
        JsonElement body = call.json();
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String method = request.has("method") && !request.get("method").isJsonNull() ? request.get("method").getAsString() : null;
        if (needsMethod && !known(method)) {
            return Reply.fail("400", "unknown share method: " + method);
        }
        Map<String, String> params = new TreeMap<>();
        if (request.has("params") && request.get("params").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("params").entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        String userId = user.get("userId").getAsString();
        String key = "K" + (method == null ? "" : method) + sha1(userId + "|" + method + "|" + params).substring(0, 12);
        synchronized (state) {
            JsonObject issued = new JsonObject();
            issued.addProperty("key", key);
            issued.addProperty("method", method);
            issued.addProperty("userId", userId);
            issued.add("params", Reply.GSON.toJsonTree(params));
            keys(state).add(issued);
        }
        JsonObject content = new JsonObject();
        content.addProperty("result", key);
        return Reply.ok(content);
    }

    private Reply merchant(Call call, BackendState state) {
        String platformNum = call.param("_platform_num");
        synchronized (state) {
            JsonObject platform = platformNum == null ? null : state.find("platforms", "platformNum", platformNum);
            if (platform == null) {
                return Reply.fail("404", "no such platform: " + platformNum);
            }
            JsonObject result = new JsonObject();
            result.addProperty("platformNum", platformNum);
            result.addProperty("shortName", platform.get("name").getAsString());
            JsonObject programs = state.section("miniPrograms");
            JsonArray apps = programs.has(platformNum) ? programs.getAsJsonArray(platformNum) : new JsonArray();
            if (apps.size() > 0) {
                result.addProperty("appOrigId", apps.get(0).getAsJsonObject().get("userName").getAsString());
                result.addProperty("appType", 1);
            } else {
                result.addProperty("appType", 0);
            }
            if (platform.has("logoPicUrl")) {
                result.add("logoPicUrl", platform.get("logoPicUrl"));
            }
            JsonObject content = new JsonObject();
            content.add("result", result);
            return Reply.ok(content);
        }
    }

    private Reply upload(Call call, BackendState state) {
        Matcher m = FILE_NAME.matcher(call.body);
        if (!m.find()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", -1);
            answer.addProperty("message", "filecontent missing");
            return Reply.json(400, answer);
        }
        int start = call.body.indexOf("\r\n\r\n", m.end());
        int end = call.body.indexOf("\r\n--", start + 4);
        int size = start < 0 || end < 0 ? 0 : call.body.substring(start + 4, end).getBytes(StandardCharsets.UTF_8).length;
        synchronized (state) {
            JsonObject upload = new JsonObject();
            upload.addProperty("path", call.path);
            upload.addProperty("fileName", m.group(1));
            upload.addProperty("bytes", size);
            uploads(state).add(upload);
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_url", call.url);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "SUCCESS");
        answer.add("data", data);
        return Reply.json(answer);
    }

    private static boolean known(String method) {
        for (String m : METHODS) {
            if (m.equals(method)) return true;
        }
        return false;
    }

    static JsonArray keys(BackendState state) {
        return array(state, "shareKeys");
    }

    static JsonArray uploads(BackendState state) {
        return array(state, "uploads");
    }

    private static JsonArray array(BackendState state, String name) {
        JsonObject section = state.section(SECTION);
        if (!section.has(name)) {
            section.add(name, new JsonArray());
        }
        return section.getAsJsonArray(name);
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
