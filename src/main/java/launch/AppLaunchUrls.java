/*
 * Holds launch-time request URLs as strings joined once, at class initialisation, from a HostUrls
 * host and a path, using four hosts: miniApiCmsHost, cmsHost, ssoHost and appHost.
 */
package launch;

import com.quarinex.common.net.host.UrlConstants;

/**
 * launchAdUrl and tabPopScreenUrl read from publish/998/ and the other CMS files from
 * publish/999/, while sysParamUrl uses the same path as PosUrls.sysParamListUrl but on appHost.
 */
public class AppLaunchUrls extends UrlConstants {

    /**
     * 开屏广告URL
     */
    public static final String launchAdUrl = HostUrls.miniApiCmsHost + "publish/998/applaunch_ad.json";//开屏广告

    /**
     * 模块名称
     */
    public static final String moduleNameUrl = HostUrls.cmsHost + "publish/999/modulename.json";//模块名称

    /**
     * 用户tab列表
     */
    public static final String userTabUrl = HostUrls.ssoHost + "sso-gateway/lsgc/menu/getUserTab.do";

    /**
     * app 启动配置
     */
    public static final String launchConfigUrl = HostUrls.cmsHost + "publish/999/lanuchconfig.json";

    /**
     * 登录配置
     */
    public static final String loginConfigUrl = HostUrls.cmsHost + "publish/999/loginConfig.json";

    /**
     * tab闪屏
     */
    public static final String tabPopScreenUrl = HostUrls.cmsHost + "publish/998/tabPopSreen_lsgc.json";

    /**
     * 用户角色与部门信息
     */
    public static final String userRoleDeptUrl = HostUrls.appHost + "retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do";

    /**
     * 系统参数
     */
    public static final String sysParamUrl = HostUrls.appHost + "bsmApp/api/sysParam/queryListByParamCode.do";
}
