// Backend stand-in (stands in for the app's HTTP backend): the in-memory data the handlers answer from.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The stand-in's data: one JSON document seeded from {@code stubs/server/seed.json}, plus the
 * login sessions. The seed file is read from the source folder, not the class path (stubs/ is a
 * source root without resources): the path is {@code stubs/server/seed.json} relative to the
 * working directory (the repository root, for Maven tests and the README's start command), or the
 * file named by the system property {@code stub.seed}. Each part reads and changes its own
 * top-level section ("users", "stores", "cms", "sysParams", ...). All methods lock the state.
 */
public final class BackendState {

    public static final String SEED_PROPERTY = "stub.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();

    public BackendState(JsonObject seed) {
        this.data = seed.deepCopy();
    }

    public static BackendState fromSeedFile() throws IOException {
        Path path = Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new BackendState(JsonParser.parseString(text).getAsJsonObject());
    }

    /** A top-level section, created empty (as an object) when the seed has none. */
    public synchronized JsonObject section(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject created = new JsonObject();
            data.add(name, created);
            return created;
        }
        return e.getAsJsonObject();
    }

    /** A top-level list section, created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            data.add(name, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    /** The first object of a list section whose field equals value, or null. */
    public synchronized JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- sessions -------------------------------------------------------------------------

    /** Starts a session for a seeded user and returns its token. */
    public synchronized String issueToken(String userId) {
        if (find("users", "userId", userId) == null) {
            throw new IllegalArgumentException("no such user: " + userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** Ends a session: later requests with this token get the expired-login answer. */
    public synchronized void expireToken(String token) {
        sessions.remove(token);
    }

    /** The user of the request's session (header "token", else parameter "token"), or null. */
    public synchronized JsonObject sessionUser(Call call) {
        String token = call.header("token");
        if (token == null || token.isEmpty()) {
            token = call.param("token");
        }
        if (token == null) {
            return null;
        }
        String userId = sessions.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }

    /** The user of a session token, or null. */
    public synchronized JsonObject userOfToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }

    // ---- request signature ----------------------------------------------------------------

    /**
     * Checks the "sign" header the app's HeaderInterceptor adds: MD5 of the query and form
     * parameters sorted by name as "name=value" joined by "&", then "&timestamp=" and the
     * "timestamp" header. Null when the request carries no sign.
     */
    public static Boolean signValid(Call call) {
        String sign = call.header("sign");
        if (sign == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(call.params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        if (text.length() > 0) {
            text.append('&');
        }
        text.append("timestamp=").append(call.header("timestamp"));
        return sign.equalsIgnoreCase(md5(text.toString()));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
