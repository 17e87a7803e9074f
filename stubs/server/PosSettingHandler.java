// Backend stand-in (stands in for the app's HTTP backend): the POS settings (receipt templates of a store).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The POS settings: the receipt (ticket) templates a store may print with ("nodeCode", from the
 * "posSetting" seed section: templates by store code with temp_code, temp_name, temp_type,
 * temp_sate). BaseAppEntity envelope, payload content.result. A store without templates
 * answers an empty list; a request without a store code is refused.
 */
public final class PosSettingHandler implements PartHandler {

    static final String BILL_PRINT_TEMPS = "bbcashierdi/bill/getBillPrintTemps.do";

    @Override
    public Reply handle(Call call, BackendState state) {
        if (!call.pathEndsWith(BILL_PRINT_TEMPS)) {
            return null;
        }
        JsonElement body = call.json();
        String store = body != null && body.isJsonObject() && body.getAsJsonObject().has("nodeCode")
                ? body.getAsJsonObject().get("nodeCode").getAsString() : call.param("nodeCode");
        if (store == null || store.isEmpty()) {
            return Reply.fail("1", "缺少门店编码");
        }
        JsonArray templates;
        synchronized (state) {
            JsonObject byStore = state.section("posSetting").has("templates")
                    ? state.section("posSetting").getAsJsonObject("templates") : new JsonObject();
            templates = byStore.has(store) ? byStore.getAsJsonArray(store).deepCopy() : new JsonArray();
        }
        JsonObject content = new JsonObject();
        content.add("result", templates);
        return Reply.ok(content);
    }
}
