// Backend stand-in (stands in for the app's HTTP backend): the workbench calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Workbench endpoints, answered from the seed's "workbench" section and the request: task-tab
 * counts (new tabs by status, legacy counts by store and user), the target board of the user's
 * store for the asked month, members to maintain and a page of write-off orders. The workbench
 * CMS file itself ({@code publish/<platformNum>/workbench.json}) is a CMS publish file that
 * BaseCallsHandler serves from the "cms" section. Every call needs a live session, else "1024".
 * Also the user's tool menu of a tab configuration (groups from "menus", the items the user put on
 * the home tools selected, in the user's order; the defaults until the user saves) and the
 * member opportunities of an employee.
 */
public final class WorkbenchHandler implements PartHandler {

    static final String NEW_TAB_COUNT = "base-task/taskInfo/v1/queryTabCount";
    static final String TASK_COUNT = "retail-web/api/task/queryUserTaskListCount.do";
    static final String ACHIEVE_INFO = "retail-web/api/achieve/queryAchieveInfo.do";
    static final String TO_MANAGE_LIST = "retail-web/api/member/queryToManageList.do";
    static final String WRITE_OFF_LIST = "retail-web/api/order/queryWriteOffOrderList.do";
    static final String USER_MENU = "sso-gateway/lsgc/menu/getUserMenuByTab.do";
    static final String SAVE_USER_MENU = "sso-gateway/lsgc/menu/saveUserMenu.do";
    static final String OPPORTUNITY = "bstore-crm-api/rk/opportunity/queryOpportunityInfoList.do";
    static final String PRICE_TAG_COUNT = "bsmdi/api/PriceTag/countTransition.do";
    static final String RESERVATION_COUNT = "booking-api/rk/booking/queryReservationRecordListCount.do";
    static final String BEHAVIOR_TRACK = "preportdi/api/common/system/syncSysOperatorLog.do";

    @Override
    public Reply handle(Call call, BackendState state) {
        String path = call.path;
        if (path.endsWith(USER_MENU) || path.endsWith(SAVE_USER_MENU)) {
            return menu(call, state, path.endsWith(SAVE_USER_MENU));
        }
        if (path.endsWith(OPPORTUNITY)) {
            return opportunities(call, state);
        }
        if (path.endsWith(PRICE_TAG_COUNT) || path.endsWith(RESERVATION_COUNT) || path.endsWith(BEHAVIOR_TRACK)) {
            return badges(call, state, path);
        }
        if (!(path.endsWith(NEW_TAB_COUNT) || path.endsWith(TASK_COUNT) || path.endsWith(ACHIEVE_INFO)
                || path.endsWith(TO_MANAGE_LIST) || path.endsWith(WRITE_OFF_LIST))) {
            return null;
        }
        JsonObject user = state.sessionUser(call);
        if (user == null) {
            return Reply.loginExpired();
        }
        synchronized (state) {
            JsonObject section = state.section("workbench");
            if (path.endsWith(NEW_TAB_COUNT)) {
                return data(newTabCounts(section, str(user, "deptCode"), call.param("status")));
            }
            if (path.endsWith(TASK_COUNT)) {
                return data(legacyCounts(section, call.param("storeId"), call.param("userId")));
            }
            if (path.endsWith(ACHIEVE_INFO)) {
                return achieve(section, str(user, "deptCode"), call.param("startTime"));
            }
            if (path.endsWith(TO_MANAGE_LIST)) {
                JsonObject content = new JsonObject();
                content.add("memberList", select(array(section, "toManage"), "storeId", call.param("storeId"),
                        "empCode", call.param("empCode")));
                return data(content);
            }
            return data(writeOffPage(section, call.param("storeId"), call.param("pageIndex"), call.param("pageSize")));
        }
    }

    /**
     * The menu of {@code tabCode}: every group listing it, each item marked selected when it is
     * among the user's home tools. Saving replaces the user's home tools by {@code resourceIds}
     * (comma separated, in order; ids of no item of the tab are dropped).
     */
    private static Reply menu(Call call, BackendState state, boolean save) {
        JsonObject user = state.sessionUser(call);
        if (user == null) {
            JsonObject expired = Reply.envelope(Reply.CODE_LOGIN_EXPIRED, "登录已失效，请重新登录", false);
            expired.addProperty("errorCode", Reply.CODE_LOGIN_EXPIRED);
            return Reply.json(expired);
        }
        String tabCode = call.param("tabCode");
        synchronized (state) {
            JsonObject section = state.section("workbench");
            JsonArray groups = new JsonArray();
            java.util.List<String> all = new java.util.ArrayList<>();
            java.util.List<String> defaults = new java.util.ArrayList<>();
            for (JsonElement g : array(section, "menus")) {
                JsonObject group = g.getAsJsonObject();
                if (tabCode == null || !group.has("tabCodes") || !group.get("tabCodes").toString().contains("\"" + tabCode + "\"")) {
                    continue;
                }
                groups.add(group.deepCopy());
                for (JsonElement i : array(group, "items")) {
                    all.add(str(i.getAsJsonObject(), "resourceId"));
                    if ("1".equals(str(i.getAsJsonObject(), "isDefault"))) {
                        defaults.add(str(i.getAsJsonObject(), "resourceId"));
                    }
                }
            }
            if (!section.has("userMenus")) {
                section.add("userMenus", new JsonObject());
            }
            JsonObject userMenus = section.getAsJsonObject("userMenus");
            String key = str(user, "userId") + "|" + tabCode;
            if (save) {
                JsonArray chosen = new JsonArray();
                String ids = call.param("resourceIds");
                for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
                    if (all.contains(id.trim())) {
                        chosen.add(id.trim());
                    }
                }
                userMenus.add(key, chosen);
            }
            java.util.List<String> selected = new java.util.ArrayList<>();
            if (userMenus.has(key)) {
                for (JsonElement e : userMenus.getAsJsonArray(key)) {
                    selected.add(e.getAsString());
                }
            } else {
                selected.addAll(defaults);
            }
            for (JsonElement g : groups) {
                JsonObject group = g.getAsJsonObject();
                group.remove("tabCodes");
                JsonArray items = array(group, "items");
                JsonArray ordered = new JsonArray();
                for (String id : selected) {
                    for (JsonElement i : items) {
                        if (id.equals(str(i.getAsJsonObject(), "resourceId"))) {
                            ordered.add(i);
                        }
                    }
                }
                for (JsonElement i : items) {
                    if (!selected.contains(str(i.getAsJsonObject(), "resourceId"))) {
                        ordered.add(i);
                    }
                }
                for (JsonElement i : ordered) {
                    i.getAsJsonObject().addProperty("selected",
                            selected.contains(str(i.getAsJsonObject(), "resourceId")) ? 1 : 0);
                }
                group.add("items", ordered);
            }
            JsonObject o = Reply.envelope(Reply.CODE_OK, "success", true);
            o.addProperty("errorCode", Reply.CODE_OK);
            o.add("data", groups);
            return Reply.json(o);
        }
    }

    /** The employee's member opportunities (the {@code empCode} asked), with their total count. */
    private static Reply opportunities(Call call, BackendState state) {
        if (state.sessionUser(call) == null) {
            return Reply.loginExpired();
        }
        synchronized (state) {
            JsonArray list = select(array(state.section("workbench"), "opportunities"), "empCode", call.param("empCode"), null, null);
            int count = 0;
            for (JsonElement e : list) {
                count += e.getAsJsonObject().get("count").getAsInt();
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", String.valueOf(count));
            result.add("opportunityInfoList", list);
            JsonObject content = new JsonObject();
            content.add("result", result);
            return Reply.ok(content);
        }
    }

    /**
     * Badge counts of a store ({@code deptCode}): price tags still to print after price changes,
     * reservations in the asked status; and the behaviour report, which is only recorded.
     */
    private static Reply badges(Call call, BackendState state, String path) {
        if (state.sessionUser(call) == null) {
            return Reply.loginExpired();
        }
        synchronized (state) {
            JsonObject section = state.section("workbench");
            if (path.endsWith(PRICE_TAG_COUNT)) {
                JsonObject result = new JsonObject();
                result.addProperty("result", String.valueOf(
                        select(array(section, "priceTagChanges"), "deptCode", call.param("deptCode"), null, null).size()));
                return Reply.ok(result);
            }
            if (path.endsWith(RESERVATION_COUNT)) {
                JsonObject o = new JsonObject();
                o.addProperty("isSuccess", true);
                o.addProperty("count", select(array(section, "reservations"), "deptCode", call.param("deptCode"),
                        "status", call.param("status")).size());
                return Reply.json(o);
            }
            return Reply.ok(new JsonObject());
        }
    }

    /** One tab per category of the store's tasks in the asked status, counting them. */
    static JsonArray newTabCounts(JsonObject section, String deptCode, String status) {
        JsonArray tabs = new JsonArray();
        for (JsonElement c : array(section, "categories")) {
            JsonObject category = c.getAsJsonObject();
            int count = 0;
            for (JsonElement t : array(section, "tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (eq(str(task, "categoryId"), str(category, "categoryId")) && eq(str(task, "deptCode"), deptCode)
                        && (status == null || eq(str(task, "status"), status))) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject tab = new JsonObject();
                tab.addProperty("categoryId", str(category, "categoryId"));
                tab.addProperty("waitDesc", str(category, "waitDesc"));
                tab.addProperty("showIndex", str(category, "showIndex"));
                tab.addProperty("count", String.valueOf(count));
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /** The legacy counts of a store: orders to write off and the user's members to maintain. */
    static JsonObject legacyCounts(JsonObject section, String storeId, String userId) {
        JsonObject counts = new JsonObject();
        counts.addProperty("writeOffCount", select(array(section, "writeOffOrders"), "storeId", storeId, null, null).size());
        counts.addProperty("toManangCount", select(array(section, "toManage"), "storeId", storeId, "empCode", userId).size());
        return counts;
    }

    /** The store's target board for the month (yyyy-MM) asked, or an empty board. */
    private static Reply achieve(JsonObject section, String deptCode, String month) {
        JsonObject board = new JsonObject();
        for (JsonElement a : array(section, "achieve")) {
            JsonObject row = a.getAsJsonObject();
            if (eq(str(row, "deptCode"), deptCode) && eq(str(row, "month"), month)) {
                board.add("dataScope", row.get("dataScope"));
                board.add("detailList", row.get("detailList"));
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("result", board);
        JsonObject content = new JsonObject();
        content.add("result", inner);
        return Reply.ok(content);
    }

    static JsonObject writeOffPage(JsonObject section, String storeId, String pageIndex, String pageSize) {
        JsonArray all = select(array(section, "writeOffOrders"), "storeId", storeId, null, null);
        int page = Math.max(1, parse(pageIndex, 1));
        int size = Math.max(1, parse(pageSize, 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject content = new JsonObject();
        content.add("orderList", list);
        return content;
    }

    private static Reply data(JsonElement data) {
        JsonObject o = Reply.envelope(Reply.CODE_OK, "success", true);
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonArray select(JsonArray rows, String k1, String v1, String k2, String v2) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (eq(str(row, k1), v1) && (k2 == null || eq(str(row, k2), v2))) {
                out.add(row);
            }
        }
        return out;
    }

    // also PortalHandler's
    static JsonArray array(JsonObject section, String name) {
        JsonElement e = section == null ? null : section.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
