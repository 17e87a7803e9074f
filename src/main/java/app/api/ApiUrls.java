/*
 * Holds endpoint URL strings, each built once when the class is initialized by joining a host with
 * a fixed path. The host comes from the host utilities or from host-constant fields. Most entries
 * are full URLs, but one is a format template and one is a bare path.
 */
package app.api;

import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.host.ServerHostUtils;

public class ApiUrls {
    /**
     * The base comes from getBackend with an empty argument, unlike the host-constant fields used
     * by most entries.
     */
    public static final String mineUrl = ServerHostUtils.getBackend("") + "sso-gateway/home/mine.do";
    /**
     * Contains a %s placeholder, so it must be filled, for example with String.format and one
     * argument, before use.
     */
    public static final String cms100100Url= ServerHostUtils.getCms100100Host()+"publish/999/%s";

    public static final String minetestUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.cmsHost + "publish/997/minetest201811.json";

    public static final String logoutUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.ssoHost + "sso-gateway/pwd/logout.do";
    public static final String addFeedbackUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.appHost + "retailApp-web/user/addFeedBack.do";
    public static final String modIntroUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.appHost + "retailApp-web/user/modIntro.do";
    public static final String changePwdUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.ssoHost + "sso-gateway/pwd/changePwd.do";
    public static final String modifyUserUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.appHost + "retailApp-web/user/mofidyUser.do";
    public static final String modIconUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.appHost + "retailApp-web/user/modIcon.do";
    public static final String newMineUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.miniApiCmsHost+"publish/998/newMine.json";
    public static final String personalUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.miniAppBasicHost + "yeym/cms/publish/998/personal.json";
    public static final String memberCountUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.appHost + "bstore-crm-api/rk/queryMember/count.do";
    public static final String verifCodeUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.ssoHost + "sso-gateway/lsgc/pwd/getVerifCode.do";
    public static final String queryParamsUrl = com.quarinex.common.net.host.UrlConstants.HostUrls.appHost + "retailApp-web/sysParam/queryParamsByKey.do";
    /**
     * Uses the same host class as its neighbours, referenced through the import instead of the
     * full name.
     */
    public static final String queryRoleUrl = UrlConstants.HostUrls.appHost + "retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do";
    /**
     * Has no host, only a path with a fixed cmd query parameter, so it must be joined to a host
     * before a request.
     */
    public static final String shareBoardSummaryUrl = "onedata/one-data-api/rk/api/query.do?cmd=ShareBoardEmpSummary";
    /** The workbench target board's detail page (H5). */
    public static final String TARGET_BOARD_URL = ServerHostUtils.getFrontHost() + "achieve/targetBoard";
}
