package host;

import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.host.ServerHostUtils;

import app.config3.AppConfig;

public class HostUrls extends UrlConstants {
    public static String cmsHomeUrl;
    public static String dayWordUrl;
    public static String noticeUrl;
    public static String homeDefaultUrl;

    public static final String announceUrl;
    /**
     * A field initializer written before the static block, so it runs first in class
     * initialization.
     */
    public static final String todoResourceCode = AppConfig.getString("tabToDoResourceCode");
    public static final String taskUrl;

    public static String categoryListUrl;
    public static String articleListUrl;

    public static String wxAcodeUrl;

    public static final String userRoleUrl;

    public static final String unreadMsgUrl;

    static {
        announceUrl = ServerHostUtils.getBackend("announce") + "base-announcement/rk/annInfo/v1/queryAnnInfoByCondition";
        taskUrl = ServerHostUtils.getBackend("task") + "base-task/taskInfo/v1/frontPageInfo";

        cmsHomeUrl = ServerHostUtils.getCmsHost() + "publish/998/cmsOfShouYe.json";
        noticeUrl = ServerHostUtils.getFrontHost() + "notice/list?refresh=no";
        dayWordUrl = ServerHostUtils.getCmsHost() + "publish/998/day_word.json";

        // Puts "test" in front of the api host name in the test environment and nothing otherwise,
        // selecting the test or live host.
        wxAcodeUrl = String.format("https://%sapi.shop.example/minapi/open/v4/getwxacode", ServerHostUtils.isTestEvn() ? "test" : "");
        // Takes its prefix from the parent's appHost instead of ServerHostUtils.
        userRoleUrl = UrlConstants.HostUrls.appHost + "retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do";
        homeDefaultUrl = ServerHostUtils.getCmsDecorateHost() + "main/publish/998/home-default.json";

        // Both category and article URLs share the "ams" backend prefix from getBackendUrl, not
        // getBackend.
        categoryListUrl = ServerHostUtils.getBackendUrl("ams") + "api/v1/category/list";
        articleListUrl = ServerHostUtils.getBackendUrl("ams") + "api/v1/article/list";
        unreadMsgUrl = ServerHostUtils.getBackend("msg") + "base-msg/msgAuthorBapi/queryUnreadMsgList";
    }
}
