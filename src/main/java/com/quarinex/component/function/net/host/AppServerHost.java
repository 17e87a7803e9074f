/*
 * Builds the set of base URLs the app talks to, one set per environment, from values read through
 * AppConfig. Each constant's constructor runs when the enum is first initialised and calls
 * testHost or releaseHost, so the URLs are fixed from then on. Both paths read the same four
 * domain keys, and both fall back to appHost when frontDomain or backendDomain is empty.
 */
package com.quarinex.component.function.net.host;

import android.text.TextUtils;

import app.config3.AppConfig;

/**
 * app服务地址（测试环境与正式环境）
 */
public enum AppServerHost {

    /**
     * The int is only compared with 1 and 2 in the constructor, so any other code would leave
     * every URL field null.
     */
    TEST(1), RELEASE(2);
    //app域名
    public String appHost;
    //front域名前缀
    public String frontDomain;
    //backend域名前缀
    public String backendDomain;
    //app基础域
    public String baseDomain;

    /**
     * Derived URLs, each ending in "/". decorate stays null whenever frontDomain is empty, because
     * only the non-empty branches set it.
     */
    public String front;
    public String cms100100;
    public String cms;
    public String decorate;
    public String backend;

    AppServerHost(int evn) {
        if (evn == 1) {
            testHost();
        }
        if (evn == 2) {
            releaseHost();
        }
    }

    private void releaseHost() {
        baseDomain = AppConfig.getString("build_host");
        appHost = AppConfig.getString("build_appHost");
        frontDomain = AppConfig.getString("domain_frontDomain");
        backendDomain = AppConfig.getString("domain_backendDomain");

        if (TextUtils.isEmpty(frontDomain)) {
            front = "http://" + appHost + "/";
            cms100100 = front + "cms/";
            cms = front + "cms/";
        } else {
            front = "http://" + frontDomain + baseDomain + "/m/";
            cms100100 = "http://" + frontDomain + baseDomain + "/cms-app/";
            cms = "http://" + frontDomain + baseDomain + "/cms-publish/";
            decorate = "http://" + frontDomain + baseDomain + "/decorate-publish/";
        }

        if (TextUtils.isEmpty(backendDomain)) {
            backend = "http://" + appHost + "/";
        } else {
            backend = "http://" + backendDomain + baseDomain + "/";
        }

    }

    private void testHost() {
        baseDomain = AppConfig.getString("build_host");
        appHost = AppConfig.getString("build_appHost");
        frontDomain = AppConfig.getString("domain_frontDomain");
        backendDomain = AppConfig.getString("domain_backendDomain");

        String testEvnDomain = AppConfig.getString("domain_testEvnDomain");
        String testEvnFrontAuthority = AppConfig.getString("domain_testEvnFrontAuthority");
        String testEvnBackendAuthority = AppConfig.getString("domain_testEvnBackendAuthority");

        if (TextUtils.isEmpty(frontDomain)) {
            front = "http://" + testEvnDomain + appHost + "/";
            cms100100 = front + "cms/";
            cms = front + "cms/";
        } else {
            if (TextUtils.isEmpty(testEvnFrontAuthority)) {
                front = "http://" + testEvnDomain + "m" + baseDomain + "/";
                cms100100 = "http://" + testEvnDomain + "cms" + baseDomain + "/";
                cms = "http://" + testEvnDomain + "cms" + baseDomain + "/";
                decorate = "http://" + testEvnDomain + "decorate" + baseDomain + "/";
            } else {
                front = "http://" + testEvnFrontAuthority + "/m/";
                cms100100 = "http://" + testEvnFrontAuthority + "/cms-publish/";
                cms = "http://" + testEvnFrontAuthority + "/cms-publish/";
                decorate = "http://" + testEvnFrontAuthority + "/decorate/";
            }
        }

        if (TextUtils.isEmpty(backendDomain)) {
            backend = "http://" + testEvnDomain + appHost + "/";
        } else {
            // Only this branch leaves a %s in backend. In the other branches, String.format in
            // ServerHostUtils finds no placeholder and returns the string unchanged, ignoring the
            // subdomain.
            if (TextUtils.isEmpty(testEvnBackendAuthority)) {
                // %s 由调用方填入子域名
                backend = "http://" + testEvnDomain + "%s" + baseDomain + "/";
            } else {
                backend = "http://" + testEvnBackendAuthority + "/";
            }
        }

    }
}
