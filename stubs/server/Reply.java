// Backend stand-in (stands in for the app's HTTP backend): the answer to one request.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An HTTP status with a body. The envelopes follow the app's response beans: {@code code} "0" is
 * success, "1024" is an expired login; {@code message}/{@code msg} carry the text, {@code success}
 * the flag, {@code content} the payload.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static final String CODE_OK = "0";
    public static final String CODE_LOGIN_EXPIRED = "1024";

    public final int status;
    public final String contentType;
    public final String body;

    /** Raw bytes sent instead of body (a file download), or null. */
    public final byte[] bytes;

    public Reply(int status, String contentType, String body) {
        this(status, contentType, body, null);
    }

    private Reply(int status, String contentType, String body, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.bytes = bytes;
    }

    /** A file download: the bytes as they are. */
    public static Reply binary(String contentType, byte[] bytes) {
        return new Reply(200, contentType, "", bytes);
    }

    public static Reply json(int status, JsonElement element) {
        return new Reply(status, "application/json;charset=utf-8", GSON.toJson(element));
    }

    public static Reply json(JsonElement element) {
        return json(200, element);
    }

    /** A success envelope around content. */
    public static Reply ok(JsonElement content) {
        JsonObject envelope = envelope(CODE_OK, "success", true);
        envelope.add("content", content);
        return json(envelope);
    }

    /** A failure envelope with the given business code (HTTP status stays 200, as the app expects). */
    public static Reply fail(String code, String message) {
        return json(envelope(code, message, false));
    }

    public static Reply loginExpired() {
        return fail(CODE_LOGIN_EXPIRED, "登录已失效，请重新登录");
    }

    public static Reply notFound(String what) {
        JsonObject body = envelope("404", "no such resource: " + what, false);
        return json(404, body);
    }

    static JsonObject envelope(String code, String message, boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.addProperty("success", success);
        return o;
    }
}
