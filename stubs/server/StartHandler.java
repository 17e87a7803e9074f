// Backend stand-in (stands in for the app's HTTP backend): the start part's endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The authorised mini programs of a platform ({@code common/ssoc-api/mem/miniprogram/getAppInfo.do}
 * with "_platform_num"), from the "miniPrograms" section keyed by platform number: {"data": [...]}
 * ({type, appid, userName} each); a platform with none gets an empty list.
 */
public final class StartHandler implements PartHandler {

    static final String AUTH_APP_LIST = "common/ssoc-api/mem/miniprogram/getAppInfo.do";

    @Override
    public Reply handle(Call call, BackendState state) {
        if (!call.pathEndsWith(AUTH_APP_LIST)) {
            return null;
        }
        String platformNum = call.param("_platform_num");
        JsonArray apps;
        synchronized (state) {
            JsonObject all = state.section("miniPrograms");
            apps = platformNum != null && all.has(platformNum) ? all.getAsJsonArray(platformNum).deepCopy() : new JsonArray();
        }
        JsonObject answer = new JsonObject();
        answer.add("data", apps);
        return Reply.json(answer);
    }
}
