/*
 * Picks the active environment once and exposes its service bases and full endpoint URLs as static
 * strings. currentHost is taken from AppConfig when UrlConstants initialises. Building the
 * endpoint strings then initialises HostUrls, which copies the ServerHost fields into final
 * constants. Each endpoint is a base plus a fixed path, sometimes with a query string or a format
 * placeholder.
 */
package com.quarinex.common.net.host;

import app.config3.AppConfig;

public class UrlConstants {

    public static class UrlConstantsExt extends UrlConstants {

    }

    public static class EmptyHolder {

    }

    // Must stay the first static field: HostUrls reads it during its own initialization
    public static ServerHost currentHost = AppConfig.getServerHost();

    /**
     * These values are fixed when HostUrls initialises, so assigning a new currentHost afterwards
     * leaves every constant here on the old environment. Some names differ from the ServerHost
     * fields they copy; for example, trackHost reads track and msgBoxHost reads msgBox.
     */
    public static class HostUrls {

        public static final String appHost = currentHost.appHost;
        public static final String bapiHost = currentHost.bapiHost;
        public static final String bHost = currentHost.bHost;
        public static final String cmsHost = currentHost.cmsHost;
        public static final String cocHost = currentHost.cocHost;
        public static final String cmsCzylHost = currentHost.cmsCzylHost;
        public static final String ssoHost = currentHost.ssoHost;
        public static final String trackHost = currentHost.track;
        public static final String paymixHost = currentHost.paymix;
        public static final String miniAppBasicHost = currentHost.miniappbasic;
        public static final String mini3rdAppBasicHost = currentHost.mini3rdappbasic;
        public static final String decorationCmsHost = currentHost.decorationCmsHost;
        public static final String materialHost = currentHost.materialHost;
        public static final String payHost = currentHost.payHost;
        public static final String payCashierHost = currentHost.payCashierHost;
        public static final String miniH5Host = currentHost.miniH5Host;
        public static final String msgBoxHost = currentHost.msgBox;
        public static final String umsgHost = currentHost.umsg;
        public static final String liveHost = currentHost.live;
        public static final String inviteHost = currentHost.invite;
        public static final String recordHost = currentHost.record;
        public static final String gameHost = currentHost.game;
        public static final String mpHost = currentHost.mp;
        public static final String topicBoxHost = currentHost.topicBox;
        public static final String commentBoxHost = currentHost.commentbox;
        public static final String bsmBoxHost = currentHost.bsmBox;
        public static final String busHost = currentHost.busHost;
        public static final String erpAppHost = currentHost.erpAppHost;
        public static final String cmtHost = currentHost.cmtHost;
        public static final String mktHost = currentHost.mktHost;
        public static final String marketingHost = currentHost.marketingHost;
        public static final String artHost = currentHost.artHost;
        public static final String miniApiCmsHost = currentHost.miniApiCmsHost;
        // POS centre (goods spec lookup, pos/PosUrls.spuSpecPosUrl) is served from the app host.
        public static final String posCenterHost = currentHost.appHost;

    }

    /**
     * Already carries the query t=1, so any further parameters must be joined with & rather than
     * ?.
     */
    public static final String newFlowUrl = HostUrls.trackHost + "newflow?t=1";
    public static final String flowSendUrl = HostUrls.appHost + "flow/flow/send";
    public static final String exposeUrl = HostUrls.trackHost + "exposeUrl?t=2";
    public static final String frontErrorUrl = HostUrls.trackHost + "fronterror";
    /**
     * A format string: String.format(cmsPublishUrlFormat, name) fills its single %s, giving
     * cmsHost, then publish/999/, then name.
     */
    public static final String cmsPublishUrlFormat = HostUrls.cmsHost + "publish/999/%s";
    public static final String cmsPublishUrl = HostUrls.cmsHost + "publish/999/%s";
    public static final String activeHostUrl = HostUrls.appHost + "msg/app/user/getActiveHost4S.do";
    public static final String targetClickUrl = HostUrls.appHost + "msg/app/target/click.do";
    public static final String endCallUrl = HostUrls.appHost + "msg/app/user/endCall.do";
    /**
     * The v3 and v4 code endpoints differ only in their version segment, and both sit on the
     * minprg3rd base.
     */
    public static final String wxaCodeV3Url = HostUrls.mini3rdAppBasicHost + "minapi/open/v3/getwxacode";
    public static final String wxaCodeV4Url = HostUrls.mini3rdAppBasicHost + "minapi/open/v4/getwxacode";
    public static final String shareKeyUrl = HostUrls.appHost + "bus/api/v1/share/getKey";
    /**
     * Built on mktHost, which the convergence-off environments set to the bare backend, so in
     * those the path follows the backend root directly.
     */
    public static final String oneKeyUrl = HostUrls.mktHost + "mktmc/o/oneKey/getKey.do";
    public static  String flutterConfigUrl = HostUrls.cmsHost + "publish/999/flutterConfig.json";
    public static final String authAppListUrl = HostUrls.mini3rdAppBasicHost + "minapi/open/getAuthAppList";
    /**
     * Uses the miniapi base, which the convergence-off environments map to the cms root.
     */
    public static final String appInfoUrl = HostUrls.miniAppBasicHost + "common/ssoc-api/mem/miniprogram/getAppInfo.do";//SSO获取三方小程序信息
    public static final String platformBusinessUrl = HostUrls.cmsHost + "publish/999/platformbussiness.json";
    public static final String queryParamsUrl = HostUrls.appHost + "retailApp-web/sysParam/queryParamsByKey.do";
}
