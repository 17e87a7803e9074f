// Backend stand-in (stands in for the app's HTTP backend): the message server the push client talks to
// (device registration, message clicks).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * {@code msg/app/user/getActiveHost4S.do} (the push client's registration: form userId, appCode,
 * deviceId, platform, umengToken) and {@code msg/app/target/click.do} (a message clicked: form
 * msgId, userId, deviceId): the form is kept in the state's "push" section ("registrations",
 * "clicks") and answered as the content of a success envelope.
 */
public final class MessageHandler implements PartHandler {

    static final String REGISTER = "msg/app/user/getActiveHost4S.do";
    static final String CLICK = "msg/app/target/click.do";

    @Override
    public Reply handle(Call call, BackendState state) {
        if (!"POST".equals(call.method)) return null;
        if (call.pathEndsWith(REGISTER)) return keep(call, state, "registrations");
        if (call.pathEndsWith(CLICK)) return keep(call, state, "clicks");
        return null;
    }

    private Reply keep(Call call, BackendState state, String list) {
        JsonObject received = Reply.GSON.toJsonTree(call.form).getAsJsonObject();
        synchronized (state) {
            JsonObject section = state.section("push");
            if (!section.has(list)) {
                section.add(list, new JsonArray());
            }
            section.getAsJsonArray(list).add(received);
        }
        return Reply.ok(received);
    }
}
