// Backend stand-in (stands in for the app's HTTP backend): the daldenia workbench portal calls.
package server;

import static server.WorkbenchHandler.array;
import static server.WorkbenchHandler.parse;
import static server.WorkbenchHandler.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The portal ("dr_workbench_v2") and daldenia workbench calls, answered from the seed's "portal"
 * section and the session's user: the user's role and department, announcements of the user's
 * platform (a page of them), article categories of a business tag, a page of a category's
 * articles, and the front-page tasks of the user's store. The portal CMS page itself is a CMS
 * publish file that BaseCallsHandler serves from the "cms" section. Every call needs a live
 * session, else "1024".
 */
public final class PortalHandler implements PartHandler {

    static final String USER_ROLE = "retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do";
    static final String ANNOUNCE = "base-announcement/rk/annInfo/v1/queryAnnInfoByCondition";
    static final String CATEGORY_LIST = "api/v1/category/list";
    static final String ARTICLE_LIST = "api/v1/article/list";
    static final String FRONT_PAGE_TASKS = "base-task/taskInfo/v1/frontPageInfo";

    @Override
    public Reply handle(Call call, BackendState state) {
        String path = call.path;
        if (!(path.endsWith(USER_ROLE) || path.endsWith(ANNOUNCE) || path.endsWith(CATEGORY_LIST)
                || path.endsWith(ARTICLE_LIST) || path.endsWith(FRONT_PAGE_TASKS))) {
            return null;
        }
        JsonObject user = state.sessionUser(call);
        if (user == null) {
            return Reply.loginExpired();
        }
        synchronized (state) {
            JsonObject section = state.section("portal");
            if (path.endsWith(USER_ROLE)) {
                JsonObject info = new JsonObject();
                info.addProperty("name", str(user, "name"));
                info.addProperty("headPicUrl", str(user, "headPicUrl"));
                info.addProperty("deptCode", str(user, "deptCode"));
                info.addProperty("deptName", str(user, "deptName"));
                JsonObject content = new JsonObject();
                content.add("result", info);
                return Reply.ok(content);
            }
            if (path.endsWith(ANNOUNCE)) {
                JsonArray mine = select(array(section, "announcements"), "platformNum", str(user, "platformNum"));
                JsonObject page = new JsonObject();
                page.add("rows", page(mine, call.param("pageNo"), call.param("pageSize")));
                page.addProperty("total", mine.size());
                return data(page);
            }
            if (path.endsWith(CATEGORY_LIST)) {
                return data(select(array(section, "articleCategories"), "businessTag", call.param("_business_tag")));
            }
            if (path.endsWith(ARTICLE_LIST)) {
                JsonArray ofCategory = select(select(array(section, "articles"), "businessTag", call.param("_business_tag")),
                        "category", call.param("category"));
                return data(page(ofCategory, call.param("page"), call.param("limitNum")));
            }
            JsonArray tasks = select(array(section, "frontPageTasks"), "deptCode", str(user, "deptCode"));
            JsonObject result = new JsonObject();
            result.addProperty("taskCount", tasks.size());
            result.add("taskInfoDOList", tasks);
            return data(result);
        }
    }

    /** Page number (from 1) of the given size; a missing number is page 1, a missing size 10. */
    static JsonArray page(JsonArray rows, String pageNo, String pageSize) {
        int page = Math.max(1, parse(pageNo, 1));
        int size = Math.max(1, parse(pageSize, 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static Reply data(JsonElement data) {
        JsonObject o = Reply.envelope(Reply.CODE_OK, "success", true);
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonArray select(JsonArray rows, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(str(row, key))) {
                out.add(row);
            }
        }
        return out;
    }
}
