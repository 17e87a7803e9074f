// Backend stand-in (stands in for the app's HTTP backend): the org picker's department/store/people/label lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "choice tools" picker: org trees (departments; with stores or people as leaves), label trees
 * (labels; with people as leaves) and flat lists filtered by rawInfo, built from the seed's
 * "picker" section (orgs, store-to-org map, labels) plus its stores and users. Each answer is
 * content.result.dataList; tree nodes carry leaf (0 parent, 1 leaf), num (leaves below) and child.
 */
public final class PickerHandler implements PartHandler {
    static final String SECTION = "picker";

    @Override
    public Reply handle(Call call, BackendState state) {
        if (!call.path.contains("/bmc/")) return null;
        synchronized (state) {
            if (call.pathEndsWith("bmc/i/org/queryOrgTree.do")) return tree(orgTree(state, null, false));
            if (call.pathEndsWith("bmc/i/store/queryStoreWithOrgTree.do")) return tree(orgTree(state, null, true));
            if (call.pathEndsWith("bmc/i/user/queryUserWithOrgTree.do")) return tree(userOrgTree(state, null));
            if (call.pathEndsWith("bmc/i/label/queryLabelTree.do")) return tree(labelTree(state, false));
            if (call.pathEndsWith("bmc/i/user/queryUserWithLabelTree.do")) return tree(labelTree(state, true));
            if (call.pathEndsWith("bmc/v/org/queryOrgList.do")) return list(call, state.section(SECTION).getAsJsonArray("orgs"), "code", "name");
            if (call.pathEndsWith("bmc/v/store/queryStoreList.do")) return list(call, state.list("stores"), "deptCode", "deptName");
            if (call.pathEndsWith("bmc/v/user/queryUserList.do")) return list(call, state.list("users"), "code", "name");
            if (call.pathEndsWith("bmc/v/label/queryLabelList.do")) return list(call, state.section(SECTION).getAsJsonArray("labels"), "code", "name");
        }
        return null;
    }

    private static Reply tree(JsonArray nodes) {
        JsonObject result = new JsonObject();
        result.add("dataList", nodes);
        JsonObject content = new JsonObject();
        content.add("result", result);
        return Reply.ok(content);
    }

    private static JsonObject node(String code, String name, String pCode, JsonArray child) {
        JsonObject n = new JsonObject();
        n.addProperty("code", code);
        n.addProperty("name", name);
        n.addProperty("pCode", pCode);
        n.addProperty("leaf", child == null ? 1 : 0);
        int num = 0;
        if (child != null) {
            for (JsonElement c : child) {
                JsonObject o = c.getAsJsonObject();
                num += o.get("leaf").getAsInt() == 1 ? 1 : o.get("num").getAsInt();
            }
            n.add("child", child);
        }
        n.addProperty("num", num);
        return n;
    }

    /** Departments under parent (null = roots); with stores, each department also holds its stores as leaves. */
    private static JsonArray orgTree(BackendState state, String parent, boolean withStores) {
        JsonObject picker = state.section(SECTION);
        JsonArray out = new JsonArray();
        for (JsonElement e : picker.getAsJsonArray("orgs")) {
            JsonObject org = e.getAsJsonObject();
            String pCode = org.has("pCode") ? org.get("pCode").getAsString() : "";
            if (parent == null ? !pCode.isEmpty() : !parent.equals(pCode)) continue;
            String code = org.get("code").getAsString();
            JsonArray child = orgTree(state, code, withStores);
            if (withStores) {
                for (JsonElement s : state.list("stores")) {
                    JsonObject store = s.getAsJsonObject();
                    String dept = store.get("deptCode").getAsString();
                    if (picker.getAsJsonObject("storeOrg").has(dept)
                            && code.equals(picker.getAsJsonObject("storeOrg").get(dept).getAsString())) {
                        child.add(node(dept, store.get("deptName").getAsString(), code, null));
                    }
                }
            }
            out.add(node(code, org.get("name").getAsString(), pCode, child.size() == 0 && !withStores ? null : child));
        }
        return out;
    }

    /** Departments under parent with the people of their stores as leaves. */
    private static JsonArray userOrgTree(BackendState state, String parent) {
        JsonObject picker = state.section(SECTION);
        JsonArray out = new JsonArray();
        for (JsonElement e : picker.getAsJsonArray("orgs")) {
            JsonObject org = e.getAsJsonObject();
            String pCode = org.has("pCode") ? org.get("pCode").getAsString() : "";
            if (parent == null ? !pCode.isEmpty() : !parent.equals(pCode)) continue;
            String code = org.get("code").getAsString();
            JsonArray child = userOrgTree(state, code);
            for (JsonElement u : state.list("users")) {
                JsonObject user = u.getAsJsonObject();
                JsonElement org2 = picker.getAsJsonObject("storeOrg").get(user.get("deptCode").getAsString());
                if (org2 != null && code.equals(org2.getAsString())) {
                    child.add(node(user.get("code").getAsString(), user.get("name").getAsString(), code, null));
                }
            }
            out.add(node(code, org.get("name").getAsString(), pCode, child));
        }
        return out;
    }

    /** Labels as leaves, or (with people) labels holding the people named in their "users". */
    private static JsonArray labelTree(BackendState state, boolean withUsers) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.section(SECTION).getAsJsonArray("labels")) {
            JsonObject label = e.getAsJsonObject();
            String code = label.get("code").getAsString();
            JsonArray child = null;
            if (withUsers) {
                child = new JsonArray();
                for (JsonElement m : label.getAsJsonArray("users")) {
                    JsonObject user = state.find("users", "code", m.getAsString());
                    if (user != null) child.add(node(user.get("code").getAsString(), user.get("name").getAsString(), code, null));
                }
            }
            out.add(node(code, label.get("name").getAsString(), "", child));
        }
        return out;
    }

    /** Rows whose name contains rawInfo (all when blank), one page of pageSize from pageIndex. */
    private static Reply list(Call call, JsonArray rows, String codeField, String nameField) {
        String keyword = call.param("rawInfo") == null ? "" : call.param("rawInfo").trim().toLowerCase(Locale.ROOT);
        int pageSize = intParam(call, "pageSize", 20);
        int pageIndex = Math.max(1, intParam(call, "pageIndex", 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String name = row.get(nameField).getAsString();
            if (keyword.isEmpty() || name.toLowerCase(Locale.ROOT).contains(keyword)) {
                JsonObject item = new JsonObject();
                item.addProperty("code", row.get(codeField).getAsString());
                item.addProperty("name", name);
                item.addProperty("letter", name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT));
                hits.add(item);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < hits.size() && page.size() < pageSize; i++) {
            page.add(hits.get(i));
        }
        return tree(page);
    }

    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
