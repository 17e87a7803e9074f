/*
 * Defines four server environments, each holding the app's service base URLs in public string
 * fields. The int in each constant's declaration makes its constructor run exactly one of four
 * builders, once, while the enum class initialises. The debug and release builders derive hosts
 * from the build_host and build_appHost values read through AppConfig. The two convergence-off
 * builders instead place almost every service under one backend root and one cms root taken from
 * an AppServerHost constant. Inside each builder, base values are assigned before the fields that
 * are built from them.
 */
package com.quarinex.common.net.host;

import com.quarinex.component.function.net.host.AppServerHost;

import app.config3.AppConfig;

public enum ServerHost {

    /**
     * The int picks the builder in the constructor: 1 runs the debug convergence-off builder, 2
     * debug, 3 release convergence-off and 4 release.
     */
    DEBUG_CONVERGENCE_OFF(1), DEBUG(2), RELEASE_CONVERGENCE_OFF(3), RELEASE(4);

    /**
     * In the debug and release builders, appHost ends with a slash so service paths can be
     * appended straight onto it, while basicHost is the same scheme and host with no trailing
     * slash.
     */
    public String appHost;
    public String basicHost;
    public String bapiHost;
    public String bHost;
    public String ase;
    public String ssoHost;
    public String materialHost;
    public String pay;
    public String payHost;
    public String payCashierHost;
    public String cocHost;
    public String mini3rdappbasic;
    public String miniappbasic;
    public String cmsHost;
    public String cmsCzylHost;
    public String commentbox;
    public String track;
    public String paymix;
    public String msgBox;
    public String umsg;
    public String live;
    public String invite;
    public String record;
    public String game;
    public String mp;
    public String topicBox;
    public String bsmBox;
    public String busHost;
    public String erpAppHost;
    public String cmtHost;
    /**
     * Raw build_host value; the debug and release builders put it directly after a subdomain
     * prefix such as miniapi, with no dot in between, so any separator has to come from the value
     * itself.
     */
    public String baseDomain;
    public String decorationCmsHost;
    public String miniH5Host;
    public String mktHost;
    public String marketingHost;
    public String artHost;
    public String miniApiCmsHost;

    public String sdeerCmsHost;

    /**
     * A code outside 1 to 4 would match no branch and leave every field null, but the four
     * declared constants pass only 1 to 4.
     */
    ServerHost(int code) {
        if (code == 1) {
            debugHostConvergenceOff();
        } else if (code == 2) {
            debugHost();
        } else if (code == 3) {
            releaseHostConvergenceOff();
        } else if (code == 4) {
            releaseHost();
        }
    }

    private void debugHost() {
        baseDomain = AppConfig.getString("build_host");
        basicHost = String.format("http://%s", AppConfig.getString("build_appHost"));
        appHost = String.format("http://%s/", AppConfig.getString("build_appHost"));
        miniappbasic = String.format("http://miniapi%s/", baseDomain);
        mini3rdappbasic = String.format("http://minprg3rd%s/", baseDomain);
        decorationCmsHost = String.format("http://cms%s/", baseDomain);
        miniH5Host = String.format("http://minih5%s/", baseDomain);
        pay = String.format("http://pay%s/", baseDomain);
        // payCashierHost sits under appHost while pay gets its own subdomain, so the two payment
        // bases can resolve to different servers.
        payCashierHost = appHost + "paycashier/";
        bapiHost = appHost + "bapi/";
        bHost = appHost + "b/";
        ssoHost = appHost + "ssogateway/";
        materialHost = appHost + "material/";
        // Copies pay, which is why pay is assigned first; swapping the order would leave payHost
        // null.
        payHost = pay;
        cocHost = appHost + "coc/";
        cmsHost = appHost + "cms/";
        cmsCzylHost = appHost + "czyl-cms/";
        track = appHost + "track/";
        paymix = appHost + "paymix/";
        // The only line that differs from releaseHost: in debug, the message box subdomain gets a
        // test. prefix.
        msgBox = String.format("http://test.msgBox%s/", baseDomain);
        umsg = appHost + "umsg/";
        live = appHost + "live/";
        invite = appHost + "invite/";
        record = appHost + "record/";
        game = appHost + "game/";
        mp = appHost + "mp/";
        topicBox = appHost + "topicbox/";
        commentbox = appHost + "commentbox/";
        bsmBox = appHost + "bsmApp/";
        busHost = appHost + "bus/";
        erpAppHost = appHost + "erpapp/";
        cmtHost = appHost + "cmt/";
        // Built on the miniapi subdomain rather than on appHost; it is miniappbasic with
        // common/cms/ appended.
        miniApiCmsHost = String.format("http://miniapi%s/common/cms/", baseDomain);
        mktHost = appHost + "mkt/";
        marketingHost = appHost + "marketing/";
        artHost = appHost + "art/";
        // Ends up equal to cmsHost in this builder.
        sdeerCmsHost = appHost + "cms/";
    }

    /**
     * Reads AppServerHost.TEST: backend plus a path for most services, and the bare cms root for
     * the CMS-style hosts. baseDomain and basicHost still come from AppConfig, although no other
     * field here uses baseDomain.
     */
    private void debugHostConvergenceOff() {
        baseDomain = AppConfig.getString("build_host");
        basicHost = String.format("http://%s", AppConfig.getString("build_appHost"));
        // No separator is inserted between backend and the appended paths below.
        appHost = AppServerHost.TEST.backend;
        miniappbasic = AppServerHost.TEST.cms;
        mini3rdappbasic = AppServerHost.TEST.backend + "minprg3rd/";
        decorationCmsHost = AppServerHost.TEST.cms;
        miniH5Host = AppServerHost.TEST.backend + "minih5/";
        pay = AppServerHost.TEST.backend + "pay/";
        payCashierHost = AppServerHost.TEST.backend + "paycashier/";
        bapiHost = AppServerHost.TEST.backend + "bapi/";
        bHost = AppServerHost.TEST.backend + "b/";
        // ssoHost, msgBox, umsg and mktHost are the bare backend here, whereas the other builders
        // give them ssogateway/, a msgBox subdomain, umsg/ and mkt/.
        ssoHost = AppServerHost.TEST.backend;
        materialHost = AppServerHost.TEST.backend + "material/";
        payHost = pay;
        cocHost = AppServerHost.TEST.backend + "coc/";
        // cmsHost, cmsCzylHost, miniappbasic, decorationCmsHost, miniApiCmsHost and sdeerCmsHost
        // all become the same cms root, without the czyl-cms/ and common/cms/ paths the other
        // builders add.
        cmsHost = AppServerHost.TEST.cms;
        cmsCzylHost = AppServerHost.TEST.cms;
        track = AppServerHost.TEST.backend + "track/";
        paymix = AppServerHost.TEST.backend + "paymix/";
        msgBox = AppServerHost.TEST.backend;
        umsg = AppServerHost.TEST.backend;
        live = AppServerHost.TEST.backend + "live/";
        invite = AppServerHost.TEST.backend + "invite/";
        record = AppServerHost.TEST.backend + "record/";
        game = AppServerHost.TEST.backend + "game/";
        mp = AppServerHost.TEST.backend + "mp/";
        topicBox = AppServerHost.TEST.backend + "topicbox/";
        commentbox = AppServerHost.TEST.backend + "commentbox/";
        bsmBox = AppServerHost.TEST.backend + "bsmApp/";
        busHost = AppServerHost.TEST.backend + "bus/";
        erpAppHost = AppServerHost.TEST.backend + "erpapp/";
        cmtHost = AppServerHost.TEST.backend + "cmt/";
        miniApiCmsHost = AppServerHost.TEST.cms;
        mktHost = AppServerHost.TEST.backend;
        marketingHost = AppServerHost.TEST.backend + "marketing/";
        artHost = AppServerHost.TEST.backend + "art/";
        sdeerCmsHost = AppServerHost.TEST.cms;
    }

    /**
     * Reads the same AppConfig keys as debugHost and builds the same shape, so the two give
     * identical URLs except for msgBox.
     */
    private void releaseHost() {
        baseDomain = AppConfig.getString("build_host");
        basicHost = String.format("http://%s", AppConfig.getString("build_appHost"));
        appHost = String.format("http://%s/", AppConfig.getString("build_appHost"));
        miniappbasic = String.format("http://miniapi%s/", baseDomain);
        mini3rdappbasic = String.format("http://minprg3rd%s/", baseDomain);
        decorationCmsHost = String.format("http://cms%s/", baseDomain);
        miniH5Host = String.format("http://minih5%s/", baseDomain);
        pay = String.format("http://pay%s/", baseDomain);
        payCashierHost = appHost + "paycashier/";
        bapiHost = appHost + "bapi/";
        bHost = appHost + "b/";
        ssoHost = appHost + "ssogateway/";
        materialHost = appHost + "material/";
        payHost = pay;
        cocHost = appHost + "coc/";
        cmsHost = appHost + "cms/";
        cmsCzylHost = appHost + "czyl-cms/";
        track = appHost + "track/";
        paymix = appHost + "paymix/";
        msgBox = String.format("http://msgBox%s/", baseDomain);
        umsg = appHost + "umsg/";
        live = appHost + "live/";
        invite = appHost + "invite/";
        record = appHost + "record/";
        game = appHost + "game/";
        mp = appHost + "mp/";
        topicBox = appHost + "topicbox/";
        commentbox = appHost + "commentbox/";
        bsmBox = appHost + "bsmApp/";
        busHost = appHost + "bus/";
        erpAppHost = appHost + "erpapp/";
        cmtHost = appHost + "cmt/";
        miniApiCmsHost = String.format("http://miniapi%s/common/cms/", baseDomain);
        mktHost = appHost + "mkt/";
        marketingHost = appHost + "marketing/";
        artHost = appHost + "art/";
        sdeerCmsHost = appHost + "cms/";
    }

    /**
     * Mirrors debugHostConvergenceOff line for line, with AppServerHost.RELEASE in place of TEST.
     */
    private void releaseHostConvergenceOff() {
        baseDomain = AppConfig.getString("build_host");
        basicHost = String.format("http://%s", AppConfig.getString("build_appHost"));
        appHost = AppServerHost.RELEASE.backend;
        miniappbasic = AppServerHost.RELEASE.cms;
        mini3rdappbasic = AppServerHost.RELEASE.backend + "minprg3rd/";
        decorationCmsHost = AppServerHost.RELEASE.cms;
        miniH5Host = AppServerHost.RELEASE.backend + "minih5/";
        pay = AppServerHost.RELEASE.backend + "pay/";
        payCashierHost = AppServerHost.RELEASE.backend + "paycashier/";
        bapiHost = AppServerHost.RELEASE.backend + "bapi/";
        bHost = AppServerHost.RELEASE.backend + "b/";
        ssoHost = AppServerHost.RELEASE.backend;
        materialHost = AppServerHost.RELEASE.backend + "material/";
        payHost = pay;
        cocHost = AppServerHost.RELEASE.backend + "coc/";
        cmsHost = AppServerHost.RELEASE.cms;
        cmsCzylHost = AppServerHost.RELEASE.cms;
        track = AppServerHost.RELEASE.backend + "track/";
        paymix = AppServerHost.RELEASE.backend + "paymix/";
        msgBox = AppServerHost.RELEASE.backend;
        umsg = AppServerHost.RELEASE.backend;
        live = AppServerHost.RELEASE.backend + "live/";
        invite = AppServerHost.RELEASE.backend + "invite/";
        record = AppServerHost.RELEASE.backend + "record/";
        game = AppServerHost.RELEASE.backend + "game/";
        mp = AppServerHost.RELEASE.backend + "mp/";
        topicBox = AppServerHost.RELEASE.backend + "topicbox/";
        commentbox = AppServerHost.RELEASE.backend + "commentbox/";
        bsmBox = AppServerHost.RELEASE.backend + "bsmApp/";
        busHost = AppServerHost.RELEASE.backend + "bus/";
        erpAppHost = AppServerHost.RELEASE.backend + "erpapp/";
        cmtHost = AppServerHost.RELEASE.backend + "cmt/";
        miniApiCmsHost = AppServerHost.RELEASE.cms;
        mktHost = AppServerHost.RELEASE.backend;
        marketingHost = AppServerHost.RELEASE.backend + "marketing/";
        artHost = AppServerHost.RELEASE.backend + "art/";
        sdeerCmsHost = AppServerHost.RELEASE.cms;
    }

}
