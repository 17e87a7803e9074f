// Backend stand-in (stands in for the app's HTTP backend): the offline stock count's endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Offline stock count and re-count, from the "offlineCheck" section of the seed (plans, the plan
 * data package: goods, stocks, batches, shelves, locations and system parameters; re-count tasks)
 * and the "users"/"stores" sections:
 * the operator's stores ({@code getMyStores.do}), the plan list and plan state, the device-time
 * check, the data package URL and the package itself (a zip of one JSON file per table, built on
 * request), the re-count task list, and the uploads of count sheets and re-count results, which are
 * kept in the section's "uploadedSheets" and "uploadedReplays" lists (an uploaded re-count also
 * moves its tasks to state "3").
 */
public final class OfflineCheckHandler implements PartHandler {

    static final String SECTION = "offlineCheck";
    static final String MY_STORES = "bsmApp/api/comm/getMyStores.do";
    static final String PLAN_LIST = "its/appChannel/queryAlviRiaList.do";
    static final String PLAN_STATE = "its/appChannel/queryAlviRiaState.do";
    static final String VERIFY_TIME = "retailInventory/api/comm/verifySystemTime.do";
    static final String DOWNLOAD_URL = "its/api/alviRia/downloadUrl.do";
    static final String PACKAGE_PATH = "/its/offline/package/";
    static final String TASK_LIST = "its/appChannel/queryCountTaskList.do";
    static final String SAVE_COUNT_TABLE = "its/appChannel/saveCountTable.do";
    static final String SAVE_REPLAY_TABLE = "its/appChannel/saveReplayTable.do";
    /** Largest difference between device and server time the time check accepts. */
    static final long MAX_TIME_SKEW_MS = 10 * 60 * 1000L;

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(MY_STORES)) return myStores(call, state);
        if (call.pathEndsWith(PLAN_LIST)) return planList(call, state);
        if (call.pathEndsWith(PLAN_STATE)) return planState(call, state);
        if (call.pathEndsWith(VERIFY_TIME)) return verifyTime(call);
        if (call.pathEndsWith(DOWNLOAD_URL)) return downloadUrl(call, state);
        if (call.path.contains(PACKAGE_PATH) && call.path.endsWith(".zip")) return dataPackage(call, state);
        if (call.pathEndsWith(TASK_LIST)) return taskList(call, state);
        if (call.pathEndsWith(SAVE_COUNT_TABLE)) return saveCountTable(call, state);
        if (call.pathEndsWith(SAVE_REPLAY_TABLE)) return saveReplayTable(call, state);
        return null;
    }

    // ---- envelopes of the app's beans: BaseAppEntity (content) and BaseDataEntity (data)

    static Reply content(JsonElement content) {
        return Reply.ok(content);
    }

    static Reply data(JsonElement data) {
        JsonObject envelope = Reply.envelope(Reply.CODE_OK, "success", true);
        envelope.add("data", data);
        return Reply.json(envelope);
    }

    /**
     * The request's JSON body. The app sends some bodies as a JSON text inside a JSON string
     * (a String body through Gson); that text is read too.
     */
    static JsonObject body(Call call) {
        String text = call.body.trim();
        try {
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                e = JsonParser.parseString(e.getAsString());
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String param(Call call, JsonObject body, String name) {
        String v = call.params.get(name);
        return v != null ? v : str(body, name);
    }

    private static JsonObject section(BackendState state) {
        return state.section(SECTION);
    }

    private static JsonArray array(BackendState state, String name) {
        JsonElement e = section(state).get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            section(state).add(name, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    private static JsonObject plan(BackendState state, String planBillNum) {
        for (JsonElement e : array(state, "plans")) {
            if (planBillNum != null && planBillNum.equals(str(e.getAsJsonObject(), "planBillNum"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- endpoints

    /** The operator (by mobile and platform) with the stores of the platform. */
    private Reply myStores(Call call, BackendState state) {
        JsonObject body = body(call);
        String mobile = param(call, body, "mobile");
        String platformNum = param(call, body, "_platform_num");
        synchronized (state) {
            JsonObject user = state.find("users", "mobile", mobile == null ? "" : mobile);
            if (user == null || (platformNum != null && !platformNum.isEmpty()
                    && !platformNum.equals(str(user, "platformNum")))) {
                return Reply.fail("-1", "未找到该手机号对应的员工");
            }
            JsonArray depts = new JsonArray();
            for (JsonElement e : state.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (str(user, "platformNum").equals(str(store, "platformNum"))) {
                    JsonObject dept = new JsonObject();
                    dept.addProperty("deptCode", str(store, "deptCode"));
                    dept.addProperty("deptName", str(store, "deptName"));
                    String typeFlag = str(store, "typeFlag");
                    dept.addProperty("typeFlag", typeFlag == null ? "门店" : typeFlag);
                    depts.add(dept);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("code", str(user, "code"));
            info.addProperty("name", str(user, "name"));
            info.addProperty("mobile", str(user, "mobile"));
            info.add("deptList", depts);
            JsonObject result = new JsonObject();
            result.add("result", info);
            return content(result);
        }
    }

    /** Plans of the depts asked for; a non-empty planBillNum narrows to bill numbers containing it. */
    private Reply planList(Call call, BackendState state) {
        JsonObject body = body(call);
        JsonElement deptCodes = body.get("deptCodeList");
        String billNum = str(body, "planBillNum");
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonElement e : array(state, "plans")) {
                JsonObject plan = e.getAsJsonObject();
                boolean deptMatch = deptCodes == null || !deptCodes.isJsonArray() || deptCodes.getAsJsonArray().size() == 0
                        || deptCodes.getAsJsonArray().contains(new JsonPrimitive(str(plan, "deptCode")));
                boolean billMatch = billNum == null || billNum.isEmpty() || str(plan, "planBillNum").contains(billNum);
                if (deptMatch && billMatch) {
                    list.add(plan.deepCopy());
                }
            }
        }
        JsonObject model = new JsonObject();
        model.add("list", list);
        return data(model);
    }

    private Reply planState(Call call, BackendState state) {
        String billNum = str(body(call), "planBillNum");
        synchronized (state) {
            JsonObject plan = plan(state, billNum);
            if (plan == null) {
                return Reply.fail("-1", "盘点计划不存在: " + billNum);
            }
            return data(new JsonPrimitive(str(plan, "countState")));
        }
    }

    /**
     * Accepts the device time when it is within {@link #MAX_TIME_SKEW_MS} of the server's clock; a
     * date without a time ("yyyy-MM-dd") must be the server's date.
     */
    private Reply verifyTime(Call call) {
        String appTime = str(body(call), "appTime");
        if (appTime != null && appTime.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            return today.equals(appTime.trim()) ? data(new JsonPrimitive("1"))
                    : Reply.fail("-1", "设备日期与服务器日期不一致，请校准后再盘点");
        }
        Date device = parseTime(appTime);
        if (device == null) {
            return Reply.fail("-1", "设备时间格式错误: " + appTime);
        }
        long skew = Math.abs(System.currentTimeMillis() - device.getTime());
        if (skew > MAX_TIME_SKEW_MS) {
            return Reply.fail("-1", "设备时间与服务器时间不一致，请校准后再盘点");
        }
        return data(new JsonPrimitive("1"));
    }

    static Date parseTime(String text) {
        if (text == null) return null;
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"};
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ROOT);
            f.setLenient(false);
            try {
                return f.parse(text.trim());
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        try {
            return new Date(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The package URL of a plan of the dept, on the host the app asked. */
    private Reply downloadUrl(Call call, BackendState state) {
        JsonObject body = body(call);
        String billNum = str(body, "planBillNum");
        String deptCode = str(body, "deptCode");
        synchronized (state) {
            JsonObject plan = plan(state, billNum);
            if (plan == null || (deptCode != null && !deptCode.equals(str(plan, "deptCode")))) {
                JsonObject result = new JsonObject();
                result.add("result", null);
                return content(result);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", "http://" + call.host + PACKAGE_PATH + billNum + ".zip");
        return content(result);
    }

    /**
     * The data package: a zip of "TABLENAME.json" files in the app's table names, each a JSON
     * array of rows; "SYS_PARAM.json" an object of parameters.
     */
    private Reply dataPackage(Call call, BackendState state) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        String billNum = name.substring(0, name.length() - ".zip".length());
        synchronized (state) {
            if (plan(state, billNum) == null) {
                return Reply.notFound(call.path);
            }
            JsonObject sec = section(state);
            JsonObject files = new JsonObject();
            files.add("GOODS_DETAILS_MODEL", array(state, "goods"));
            files.add("STOCKS_LOC_MODEL", array(state, "stocks"));
            files.add("STOCKS_BATCH_MODEL", array(state, "batches"));
            files.add("BATCH_GOODS_DETILS_MODEL", array(state, "batchRules"));
            files.add("SHELF_MODEL", array(state, "shelves"));
            files.add("LOCATION_MODEL", array(state, "locations"));
            JsonArray packCodes = new JsonArray();
            for (JsonElement g : array(state, "goods")) {
                JsonObject row = new JsonObject();
                row.addProperty("goods_code", str(g.getAsJsonObject(), "goods_code"));
                row.addProperty("bar_code", str(g.getAsJsonObject(), "bar_code"));
                row.addProperty("pack_rate", str(g.getAsJsonObject(), "pack_rate"));
                packCodes.add(row);
            }
            files.add("PACK_BAR_CODE_MODEL", packCodes);
            JsonElement params = sec.get("sysParams");
            files.add("SYS_PARAM", params == null ? new JsonObject() : params);
            return Reply.binary("application/zip", zip(files));
        }
    }

    static byte[] zip(JsonObject files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zout = new ZipOutputStream(out)) {
            for (String table : files.keySet()) {
                zout.putNextEntry(new ZipEntry(table + ".json"));
                zout.write(Reply.GSON.toJson(files.get(table)).getBytes(StandardCharsets.UTF_8));
                zout.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Tasks of the plan, dept and counter whose state is in taskStateStr ("0,1"). */
    private Reply taskList(Call call, BackendState state) {
        JsonObject body = body(call);
        String billNum = str(body, "planBillNum");
        String deptCode = str(body, "deptCode");
        String man = str(body, "taskManCode");
        String states = str(body, "taskStateStr");
        JsonArray tasks = new JsonArray();
        synchronized (state) {
            for (JsonElement e : array(state, "tasks")) {
                JsonObject t = e.getAsJsonObject();
                boolean match = eq(billNum, str(t, "planBillNum")) && eq(deptCode, str(t, "deptCode"))
                        && (man == null || man.isEmpty() || man.equals(str(t, "taskManCode")))
                        && (states == null || states.isEmpty() || ("," + states + ",").contains("," + str(t, "taskState") + ","));
                if (match) {
                    tasks.add(t.deepCopy());
                }
            }
        }
        return data(tasks);
    }

    private static boolean eq(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    /** A count sheet; refused without a bill number or goods, "-10" when the bill number came before. */
    private Reply saveCountTable(Call call, BackendState state) {
        JsonObject sheet = body(call);
        String billNumber = str(sheet, "billNumber");
        JsonElement goods = sheet.get("detailList");
        if (billNumber == null || billNumber.isEmpty()) {
            return Reply.fail("-1", "盘点单号为空");
        }
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) {
            return Reply.fail("-1", "盘点单没有商品");
        }
        synchronized (state) {
            JsonArray uploaded = array(state, "uploadedSheets");
            for (JsonElement e : uploaded) {
                if (billNumber.equals(str(e.getAsJsonObject(), "billNumber"))) {
                    return Reply.fail("-10", "盘点单已上传");
                }
            }
            uploaded.add(sheet);
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", billNumber);
        return content(result);
    }

    /** Re-count results: stored, and each task of the plan and goods moved to the result's state ("3" when counted). */
    private Reply saveReplayTable(Call call, BackendState state) {
        JsonObject save = body(call);
        String billNum = str(save, "planBillNum");
        JsonElement details = save.get("detailList");
        if (billNum == null || details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
            return Reply.fail("-1", "复盘数据为空");
        }
        synchronized (state) {
            if (plan(state, billNum) == null) {
                return Reply.fail("-1", "盘点计划不存在: " + billNum);
            }
            array(state, "uploadedReplays").add(save);
            for (JsonElement d : details.getAsJsonArray()) {
                JsonObject detail = d.getAsJsonObject();
                String newState = "4".equals(str(detail, "taskState")) ? "4" : "3";
                for (JsonElement e : array(state, "tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (billNum.equals(str(t, "planBillNum")) && eq(str(detail, "goodsCode"), str(t, "goodsCode"))
                            && eq(str(detail, "locationCode"), str(t, "locationCode"))) {
                        t.addProperty("taskState", newState);
                        if (str(detail, "amount") != null) t.addProperty("amount", str(detail, "amount"));
                    }
                }
            }
        }
        return data(new JsonPrimitive(billNum));
    }
}
