// Backend stand-in (stands in for the app's HTTP backend): the cloud printer endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Cloud printers ({@code cloudprint/printer/brands|bind|unbind}, form posts): the brands from the
 * "cloudPrint" section, binding a device number of a known brand to the asking store (a device
 * bound to another store is refused) and unbinding the store's own device. Answers are
 * {code ("0" success), msg, data}.
 */
public final class CloudPrintHandler implements PartHandler {

    static final String BRANDS = "cloudprint/printer/brands";
    static final String BIND = "cloudprint/printer/bind";
    static final String UNBIND = "cloudprint/printer/unbind";

    @Override
    public Reply handle(Call call, BackendState state) {
        if (!call.pathEndsWith(BRANDS) && !call.pathEndsWith(BIND) && !call.pathEndsWith(UNBIND)) {
            return null;
        }
        synchronized (state) {
            JsonObject section = state.section("cloudPrint");
            JsonArray brands = section.has("brands") ? section.getAsJsonArray("brands") : new JsonArray();
            if (!section.has("bound")) {
                section.add("bound", new JsonObject());
            }
            JsonObject bound = section.getAsJsonObject("bound");
            if (call.pathEndsWith(BRANDS)) {
                return answer(Reply.CODE_OK, "success", brands.deepCopy());
            }
            String deviceId = call.param("deviceId");
            String store = call.param("platformNum") + "/" + call.param("deptCode");
            if (deviceId == null || deviceId.isEmpty()) {
                return answer("1", "打印机编号不能为空", null);
            }
            JsonObject binding = bound.has(deviceId) ? bound.getAsJsonObject(deviceId) : null;
            if (call.pathEndsWith(BIND)) {
                if (!hasBrand(brands, call.param("pcode"))) {
                    return answer("1", "不支持的打印机品牌", null);
                }
                if (binding != null && !store.equals(binding.get("store").getAsString())) {
                    return answer("1", "该打印机已被其他门店绑定", null);
                }
                JsonObject record = new JsonObject();
                record.addProperty("pcode", call.param("pcode"));
                record.addProperty("store", store);
                bound.add(deviceId, record);
                return answer(Reply.CODE_OK, "success", null);
            }
            if (binding == null || !store.equals(binding.get("store").getAsString())) {
                return answer("1", "该打印机未绑定本门店", null);
            }
            bound.remove(deviceId);
            return answer(Reply.CODE_OK, "success", null);
        }
    }

    private static boolean hasBrand(JsonArray brands, String pcode) {
        for (JsonElement brand : brands) {
            if (brand.isJsonObject() && brand.getAsJsonObject().get("pcode").getAsString().equals(pcode)) {
                return true;
            }
        }
        return false;
    }

    private static Reply answer(String code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return Reply.json(body);
    }
}
