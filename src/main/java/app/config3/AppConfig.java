/*
 * Static accessors that turn build meta-data read through MetaDataConfig and the login state held
 * by LoginManager into app settings: store codes, server hosts, cookie domains, CMS, scan and pay
 * URLs, style values and third-party keys. Most methods are a single meta-data read, sometimes
 * with a fixed fallback when the value is empty. A few combine several sources in order, such as
 * resolveStoreCode, getCookieDomains and the scan URL builders. HostEnvironment.isTestEvn picks
 * between test and release variants in getServerHost and getCookieDomains. The class has no
 * fields, so each call consults LoginManager and MetaDataConfig again.
 */
package app.config3;

import android.text.TextUtils;

import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.HostConfig;
import com.quarinex.common.net.host.PayConfigHost;
import com.quarinex.common.net.host.ServerHost;
import com.quarinex.component.function.net.host.HostEnvironment;
import com.daldenia.component.R;

import config.MetaDataConfig;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    /**
     * 获取最终的storeCode
     */
    public static String resolveStoreCode(String storeCode) {
        // Login info is read once and reused below, so the online-tab check and the
        // department-code fallback both see the same model.
        LSLoginInfoModel lsLoginInfoModel = LoginManager.getInstance().getLsLoginInfoModel();
        String onlineTabStoreCode = null;
        // Only an online-tab login can supply an override: the online mall from LoginManager is
        // taken first, and the onlineStoreCode meta-data is used when that is empty.
        if (lsLoginInfoModel != null && lsLoginInfoModel.isOnlineTabType()) {
            onlineTabStoreCode = LoginManager.getInstance().getOnlineMall();

            if (TextUtils.isEmpty(onlineTabStoreCode)) {
                onlineTabStoreCode = MetaDataConfig.getString("onlineStoreCode");
            }
        }

        // A non-empty override replaces the argument outright. Example: online mall empty,
        // onlineStoreCode "S1" and argument "A" returns "S1".
        if (!TextUtils.isEmpty(onlineTabStoreCode)) {
            //线上商城
            storeCode = onlineTabStoreCode;
        }

        // storeCode为空时
        if (TextUtils.isEmpty(storeCode)) {
            // Reached only when neither the override nor the argument gave a value: the login's
            // department code is used, or "" when there is no login info.
            if (lsLoginInfoModel != null) {
                storeCode = lsLoginInfoModel.getDeptCode();
            } else {
                storeCode = "";
            }
        }

        return storeCode;
    }

    /**
     * 构造扫码url
     */
    public static String buildScanUrl(boolean isCn) {
        String url;
        // The isCn branch puts a fixed platform number in the query. The other branch takes it
        // from getPlatformNum, which is "" without login info, so the URL then ends in
        // "_platform_num=".
        if (isCn) {
            url = HostConfig.HostUrls.miniApiCmsHost + "publish/998/scan.json?_platform_num=100100";
        } else {
            url = HostConfig.HostUrls.miniApiCmsHost + "publish/998/scan.json?_platform_num=" + getPlatformNum();
        }
        return url;
    }

    public static String getTitleBarSystemDark() {
        return MetaDataConfig.getString("style_titleBarSystemDark");
    }

    public static List<String> getSessionCookieDomains() {
        // A new list is filled on each call, so callers may change it without touching
        // LoginManager's list; a null source list yields an empty result.
        List<String> domains = new ArrayList<>();
        List<String> list = LoginManager.getInstance().getCookieDomainList();
        if (list != null) {
            domains.addAll(list);
        }
        return domains;
    }

    public static ServerHost getServerHost() {
        // The flag defaults to false when the key is absent. Together with the environment check
        // it picks one of four hosts, e.g. test environment with domain_convergenceOff true gives
        // DEBUG_CONVERGENCE_OFF.
        boolean isConvergenceOff = MetaDataConfig.getBoolean("domain_convergenceOff", false);
        if (HostEnvironment.isTestEvn()) {
            return isConvergenceOff ? ServerHost.DEBUG_CONVERGENCE_OFF : ServerHost.DEBUG;
        } else {
            return isConvergenceOff ? ServerHost.RELEASE_CONVERGENCE_OFF : ServerHost.RELEASE;
        }
    }

    public static List<String> getCookieDomains() {
        // Three fixed domains come first, then exactly one more: the environment's cookie domain
        // from meta-data, or one derived from build_host when that value is empty.
        List<String> list = new ArrayList<>();
        list.add("mall-a.example");
        list.add("mall-b.example");
        list.add("mall-c.example");
        String domain;
        if (HostEnvironment.isTestEvn()) {
            domain = MetaDataConfig.getString("domain_testCookieDomain");
        } else {
            domain = MetaDataConfig.getString("domain_cookieDomain");
        }
        if (!TextUtils.isEmpty(domain)) {
            list.add(domain);
        } else {
            // A host containing partner-d.example adds just that domain. A leading dot is
            // stripped, so ".shop.example" adds "shop.example". Any other host is added as it is.
            String host = MetaDataConfig.getString("build_host");
            if (host.contains("partner-d.example")) {
                list.add("partner-d.example");
            } else if (host.startsWith(".")) {
                list.add(host.substring(1));
            } else {
                list.add(host);
            }
        }
        return list;
    }

    public static String getAppCmsUrlTag() {
        return MetaDataConfig.getString("build_appFlag");
    }

    public static String getAppCode() {
        return MetaDataConfig.getString("build_appCode");
    }

    public static int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    public static String getAppName() {
        return MetaDataConfig.getString("build_appName");
    }

    public static String getCCSConfigUrl() {
        // The cms_ccsConfig value is substituted into the HostConfig.cmsPublishUrl format string.
        return String.format(HostConfig.cmsPublishUrl, MetaDataConfig.getString("cms_ccsConfig"));
    }

    public static String getCheckVersionUrl() {
        String path = MetaDataConfig.getString("cms_appVersionCheck");
        // A value already starting with "http" is returned unchanged as a full URL. Anything else,
        // null included, goes through String.format into cmsPublishUrlFormat as a path.
        return path != null && path.startsWith("http") ? path : String.format(HostConfig.cmsPublishUrlFormat, path);
    }

    public static String getCommentListBusinessParty() {
        String content = MetaDataConfig.getString("commentListBusinessParty");
        // An empty or missing value falls back to "emp".
        return TextUtils.isEmpty(content) ? "emp" : content;
    }

    public static List<String> getDisableRefreshDomains() {
        // A fresh single-entry list is built on each call, so callers may modify it.
        List<String> list = new ArrayList<>();
        list.add("203.0.113.48");
        return list;
    }

    public static List<String> getInterceptUrlList() {
        return MetaDataConfig.getStringList("interceptUrlList");
    }

    public static String getOnlineStoreName() {
        return MetaDataConfig.getString("onlineStoreName");
    }

    public static String getPayCashierConfigUrl() {
        // The cms_payCashier value is substituted into the PayConfigHost.cashierConfigUrl format
        // string.
        return String.format(PayConfigHost.cashierConfigUrl, MetaDataConfig.getString("cms_payCashier"));
    }

    public static String getPlatformNum() {
        // Returns "" rather than null when nobody is logged in, so callers that concatenate it,
        // such as buildScanUrl, never add the text "null" for a missing login.
        if (LoginManager.getInstance().getLsLoginInfoModel() != null) {
            return LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum();
        } else {
            return "";
        }
    }

    public static String getQueryMemberParamOfCrosstab() {
        String content = MetaDataConfig.getString("queryMemberCrossTab");
        // Same empty-value fallback as getCommentListBusinessParty, here to "user".
        return TextUtils.isEmpty(content) ? "user" : content;
    }

    public static String getScanUrl() {
        String scanConfig = MetaDataConfig.getString("cms_scanConfig");
        // With no cms_scanConfig, a fixed path on cmsHost is used. Otherwise the value is appended
        // to miniApiCmsHost as a path, not treated as a full URL.
        if (TextUtils.isEmpty(scanConfig)) {
            return HostConfig.HostUrls.cmsHost + "publish/999/scan.json";
        } else {
            return HostConfig.HostUrls.miniApiCmsHost + scanConfig;
        }
    }

    public static boolean getSettingPrintShow() {
        // Reads the flag straight from the app meta-data object rather than through
        // MetaDataConfig.getBoolean; getSharePosterStyleUrl reads the same way.
        return MetaDataConfig.getAppMetaData().optBoolean("print_showSetting");
    }

    public static String getSharePosterStyleUrl() {
        return MetaDataConfig.getAppMetaData().optString("share_posterStyleUrl");
    }

    public static String getTabLayoutColor() {
        return MetaDataConfig.getString("style_homeTabLayoutColor");
    }

    public static String getTabTextColor() {
        return MetaDataConfig.getString("style_tabTextColor");
    }

    public static String getTitleBarTextColor() {
        return MetaDataConfig.getString("style_titleBarTextColor");
    }

    public static String getToolsHomeUrl() {
        String url = MetaDataConfig.getString("cms_toolsHomeUrl");
        // An empty or missing cms_toolsHomeUrl falls back to a fixed JSON path on cmsHost.
        return TextUtils.isEmpty(url) ? HostConfig.HostUrls.cmsHost + "publish/998/tools_home_lsgc.json" : url;
    }

    public static String getTrackApplication() {
        return MetaDataConfig.getString("trackAppId");
    }

    public static String getUpgradePageUrl() {
        // The default is built from HostEnvironment.getFrontHost on each call, so it follows the
        // current environment; getStringOrDefault decides when the meta-data value is used
        // instead.
        String url = MetaDataConfig.getStringOrDefault("appUpgradePage", HostEnvironment.getFrontHost() + "lsgc/common/download");
        return url;
    }

    public static String getVersionCode() {
        return MetaDataConfig.getString("build_versionCode");
    }

    public static String getVersionName() {
        return MetaDataConfig.getString("build_versionName");
    }

    public static String getWebViewUserAgent() {
        // The user agent value is exactly the app code, so the two always change together.
        return AppConfig.getAppCode();
    }

    public static boolean isHideSettingVoiceSwitch() {
        // Only the exact lowercase string "true" hides the switch. TextUtils.equals also accepts a
        // null value and returns false for it.
        return TextUtils.equals(MetaDataConfig.getString("hideSettingVoiceSwitch"), "true");
    }

    public static boolean isLSGCApp() {
        // Calling equals on the literal means a null app code cannot throw, so this check and the
        // three below all return false when build_appCode is missing.
        return "appru".equals(getAppCode());
    }

    public static boolean isLkerApp() {
        return "applker".equals(getAppCode());
    }

    public static boolean isThbApp() {
        return "appthb".equals(getAppCode());
    }

    public static boolean isTlrApp() {
        return "apptlr".equals(getAppCode());
    }

    /** A meta-data value as text (the callers' MetaDataConfig reads under other names). */
    public static String getString(String key) {
        return MetaDataConfig.getString(key);
    }

    public static String getValue(String key) {
        return MetaDataConfig.getString(key);
    }

    public static String getAppMetaDataString(String key) {
        return MetaDataConfig.getString(key);
    }

    public static boolean getBoolean(String key) {
        // Passes false as the default. isEnabled below does the same read under another name.
        return MetaDataConfig.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MetaDataConfig.getBoolean(key, defaultValue);
    }

    public static boolean isEnabled(String key) {
        return MetaDataConfig.getBoolean(key, false);
    }

    /**
     * Keys for external SDKs, each one a single meta-data read. Only getBuglyAppId varies: it
     * picks the debug key when UVBaseApplication reports a debug build.
     */
    public static class ThirdPartyConfig {
        public static String getBuglyAppId() {
            return UVBaseApplication.Companion.isDebug() ? MetaDataConfig.getString("third_buglyAppKeyDebug") : MetaDataConfig.getString("third_buglyAppKey");
        }

        public static String getLiteAVLicence() {
            return MetaDataConfig.getString("third_liteavLicence");
        }

        public static String getLiteAVLicenceKey() {
            return MetaDataConfig.getString("third_liteavKey");
        }

        public static String getQqAppId() {
            return MetaDataConfig.getString("third_qqAppId");
        }

        public static String getSinaAppId() {
            return MetaDataConfig.getString("third_sinaAppId");
        }

        public static String getWeWorkAgentId() {
            return MetaDataConfig.getString("third_weWorkAgentId");
        }

        public static String getWeWorkCorpId() {
            return MetaDataConfig.getString("third_weWorkCorpId");
        }

        public static String getWeWorkSchema() {
            return MetaDataConfig.getString("third_weWorkSchema");
        }

        public static String getWxAppId() {
            return MetaDataConfig.getString("third_wxAppId");
        }
    }

    public static String getCCSDefaultJson() {
        // Returns a fixed JSON document built by string concatenation. The fragments form valid
        // JSON only as a whole, so any edit must keep quotes, commas and braces balanced across
        // the pieces.
        return "{" +
                "    \"siteId\": 998," +
                "    \"pageId\": 11605," +
                "    \"data\": {" +
                "      \"monitor\": {" +
                "        \"valid\": \"1\"," +
                "        \"android_valid\": \"1\"," +
                "        \"crash\": \"1\"," +
                "        \"blackDomain\": [\"track.mall-a.example\", \"track.mall-b.example\", \"app.platform-e.example/umsg\",\"cms.mall-b.example\", \"cms.mall-a.example\", \"st.mall-a.example\", \"st.mall-b.example\", \"item.mall-a.example\", \"item.mall-b.example\", \"activity.mall-b.example\", \"activity.mall-a.example\", \"prism.platform-e.example\", \"sxcq.platform-e.example/track\",\"sxcq.platform-e.example/cms\"]," +
                "        \"reqDomain\": [\"bapi\", \"b\", \"ssogateway\", \"retailApp-web\", \"rec\", \"msg\"]," +
                "        \"grain\": {" +
                "          \"wholeLog\": \"0\"," +
                "          \"scanPath\": \"0\"," +
                "          \"requestLog\": \"\"," +
                "          \"exceptionLog\": \"1\"" +
                "        }," +
                "        \"domainConfig\": {" +
                "          \"appcloud\": {" +
                "            \"codekey\": \"code\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"omscloud\": {" +
                "            \"codekey\": \"errno\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"cartcloud\": {" +
                "            \"codekey\": \"errno\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"user\": {" +
                "            \"codekey\": \"errno\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"mart\": {" +
                "            \"codekey\": \"return_code\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"vc\": {" +
                "            \"codekey\": \"errno\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"verifycode\": {" +
                "            \"codekey\": \"errorCode\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }," +
                "          \"payapipublic\": {" +
                "            \"codekey\": \"return_code\"," +
                "            \"codes\": [\"SUCCESS\"]" +
                "          }," +
                "          \"aftersales\": {" +
                "            \"codekey\": \"errno\"," +
                "            \"codes\": [\"0\", \"1008\"]" +
                "          }" +
                "        }" +
                "      }," +
                "      \"AB\": []," +
                "      \"risk\": {}" +
                "    }," +
                "    \"errmsg\": []," +
                "    \"start\": 0," +
                "    \"expires\": 2016928036000," +
                "    \"code\": 0," +
                "    \"message\": \"成功\"" +
                "  }";
    }
}
