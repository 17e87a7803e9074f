/*
 * Endpoint URL constants for the login flow, each built once at class load by appending a path to
 * a host prefix from UrlConstants.HostUrls: the SSO host for sign-in, password and
 * verification-code calls, and the app host for the remaining two.
 */
package auth.login;

import com.quarinex.common.net.host.UrlConstants;

public class LoginUrls {

    public static final String loginUrl = UrlConstants.HostUrls.ssoHost + "sso-gateway/safetyLogin/login.do";

    public static final String pwdExpireInfoUrl = UrlConstants.HostUrls.ssoHost + "sso-gateway/cloudUser/queryUserPwdExpireInfo.do";

    public static final String getBackPwdUrl = UrlConstants.HostUrls.ssoHost + "sso-gateway/pwd/getBackPwd2.do";

    public static final String queryUserRoleUrl = UrlConstants.HostUrls.appHost + "retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do";

    //发送验证码
    public static final String sendVerifyCodeUrl = UrlConstants.HostUrls.ssoHost + "sso-gateway/unifyLogin/sendVerifyCodeBEncrypt.do";

    //验证码登录
    public static final String loginByVcodeUrl = UrlConstants.HostUrls.ssoHost + "sso-gateway/unifyLogin/loginByVcode.do";

    /**
     * Unlike the others this ends in '?', so a query string appended to it needs no separator of
     * its own.
     */
    public static final String getNumberUrl = UrlConstants.HostUrls.appHost + "ucode-web/ucode/getNumber.do?";
}
