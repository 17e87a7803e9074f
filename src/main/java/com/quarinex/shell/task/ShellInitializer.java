/*
 * Wires the shell's shared services into ComponentHub at application start-up. `init` builds one
 * router with a degrade service, a path-replace service and three route interceptors. It then
 * creates an anonymous ShellConfig whose getters build the account view, interceptor group, HTTP
 * client, CCS manager, share module, toast, track client, WebView provider and Kibana logger.
 * Finally it registers the config and the router with ComponentHub. Most getters build a new
 * object on every call, and the account and channel callbacks read LoginManager or ComponentHub
 * each time they are called rather than caching values.
 */
package com.quarinex.shell.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.config3.AppConfig;

import cashier.CashierModule;

import ccsapi.CcsManager;

import com.quarinex.appcashier.KWCashierApi;
import com.quarinex.ccs.CcsClient;
import com.quarinex.common.cookie.CookieManager;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.common.router.service.DegradeH5Service;
import com.quarinex.common.router.service.RouterPathReplace;
import com.quarinex.common.share.LSFragmentPoster;
import com.quarinex.common.share.sharekey.ShareKeyResponse;
import com.quarinex.common.share.sharekey.ShareKeyService;
import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.function.net.HttpClient;
import com.quarinex.component.function.net.host.ServerHostUtils;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.toast.ToastCallback;
import com.quarinex.component.function.toast.ToastManager;
import com.quarinex.component.h5.H5Callbacks;
import com.quarinex.component.h5.H5Provider;
import com.quarinex.component.h5.event.H52NativeHandler;
import com.quarinex.component.interceptor.Interceptor;
import com.quarinex.component.interceptor.InterceptorGroup;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.AuthAccountProxy;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.share.ShareConfig;
import com.quarinex.component.share.ShareItem;
import com.quarinex.component.util.AppUtils;
import com.quarinex.pos.util.DeviceUtil;
import com.quarinex.framework.net.ApiClient;
import com.quarinex.kibana.KibanaReporter;
import com.quarinex.kibana.KibanaReporter2;
import com.quarinex.kwmoduleshare.ShareModule;
import com.quarinex.monitor.KWMonitorConfig;
import com.quarinex.monitor.statistics.core.DefaultAopMonitor;
import com.quarinex.router.KWRouter;
import com.quarinex.shell.R;
import com.quarinex.shell.interceptor.router.DegradeServiceWrapper;
import com.quarinex.shell.interceptor.router.MiniProgramInterceptor;
import com.quarinex.statistics.client.TrackClient;
import com.daldenia.component.busi.api.BusinessApi;
import com.daldenia.component.busi.api.model.MerChantInfoResponse;

import config.ShellConfig;

import app.contract.ChannelInfo;

import domain.ServiceRouteConfig;

import app.fendezo.H5EventDispatcher;

import hosts.HostUtil;

import router.interceptor.RouteInterceptor;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.PayEventLogger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import poster.PosterFragment;
import poster.PosterHost;
import poster.PosterProvider;

import com.quarinex.router.Router;

import shellinterceptor.RouterInterceptor;
import shellinterceptor.ShellInterceptor;

import tracking.UserIdProvider;

import toast.ToastUtil;

/**
 * Holds only the static entry point; it keeps no fields, so every piece of configuration lives in
 * the objects that init builds.
 */
public class ShellInitializer {

    /**
     * The router is built once here and captured by the config below, so getRouter and the later
     * setRouter call hand out the same instance. Auto-registration is turned off.
     */
    public static void init(Application application) {
        // KWRouter初始化
        Router router = new KWRouter.Builder().setApplication(application)
                .setAutoRegister(false)
                .setDegradeService(new DegradeServiceWrapper(new DegradeH5Service()))
                .setPathReplaceService(new RouterPathReplace())
                .kwAddInterceptor(new RouteInterceptor())
                .kwAddInterceptor(new RouterInterceptor())
                .kwAddInterceptor(new MiniProgramInterceptor())
                .build();

        // The anonymous config captures the application and the router as effectively final
        // locals. It holds no other state, so each getter's result depends only on those two and
        // on the singletons it reads.
        ShellConfig shellConfig = new ShellConfig() {

            @Override
            public AuthAccount getAuthAccount() {
                // Each account getter asks LoginManager for the login model at call time, so the
                // values follow login and logout without rebuilding the account. When no model is
                // present, the string getters return an empty string instead of null.
                return new AuthAccountProxy.AuthAccountBuilder().setAuthAccount(new AuthAccount() {

                    @Override
                    public String getPhone() {
                        return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                : LoginManager.getInstance().getLsLoginInfoModel().getMobile();
                    }

                    @Override
                    public String getEmpCode() {
                        return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                : LoginManager.getInstance().getLsLoginInfoModel().getCode();
                    }

                    @Override
                    public String getEmpId() {
                        // Unlike the other identity getters, this one returns null even while
                        // logged in, so callers must handle a null employee id.
                        return null;
                    }

                    @Override
                    public String getUid() {
                        // This is the same null guard as the ternary getters, written as an early
                        // return; the uid is an empty string when no login model exists.
                        if (LoginManager.getInstance().getLsLoginInfoModel() == null) {
                            return "";
                        }
                        return LoginManager.getInstance().getLsLoginInfoModel().getMUid();
                    }

                    @Override
                    public String getToken() {
                        return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                : LoginManager.getInstance().getLsLoginInfoModel().getToken();
                    }

                    @Override
                    public String getAvatar() {
                        return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                : LoginManager.getInstance().getLsLoginInfoModel().getPicUrl();
                    }

                    @Override
                    public String getName() {
                        return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                : LoginManager.getInstance().getLsLoginInfoModel().getName();
                    }

                    @Override
                    public String getPlatformName() {
                        return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                : LoginManager.getInstance().getLsLoginInfoModel().getCompanyName();
                    }

                    @Override
                    public String getPlatformNum() {
                        // TextUtils.isEmpty treats both null and an empty string as missing. For
                        // example, a platform number of "" yields "000000", while "123456" is
                        // returned unchanged.
                        return TextUtils.isEmpty(LoginManager.getInstance().getPlatformNum()) ? "000000"
                                : LoginManager.getInstance().getPlatformNum();
                    }

                    @Override
                    public String getExtra(String skey) {
                       // Returns null for every key, so no extra account attribute is ever
                       // available through this account.
                       return null;
                    }

                }).build();
            }

            @Override
            public Interceptor getInterceptor() {
                // Builds a new group on each call, containing one interceptor, ShellInterceptor.
                return new InterceptorGroup.InterceptorBuilder()
                        .addInterceptor(new ShellInterceptor())
                        .build();
            }

            @Override
            public Router getRouter() {
                // Returns the router built at the top of init, which is the same object passed to
                // ComponentHub.setRouter.
                return router;
            }

            @Override
            public HttpClient getApiClient() {
                // Creates a new client on each call, with debug off and server type 0 fixed. The
                // app code comes from AppConfig and the version name from the installed package.
                return new ApiClient.ApiClientBuilder(application)
                        .setAppCode(AppConfig.getAppCode())
                        .setDebug(false)
                        .setServerType(0)
                        .setVersionName(AppUtils.getVersionName(application))
                        .setEventLogger(new PayEventLogger())
                        .build();
            }

            @Override
            public CcsManager getCcsManager() {
                // Reporting is on only when the host is not the test environment and the
                // logReportEnable flag is true. The flag defaults to true when absent, so in a
                // test environment reporting is off whatever the flag says. The config URL always
                // carries the fixed platform-number query shown.
                return new CcsClient.CcsManagerBuilder(application)
                        .setAppCode(AppConfig.getAppCode())//appCode
                        .setDebug(false)
                        .setReportEnabled(!ServerHostUtils.isTestEvn() && AppConfig.getBoolean("logReportEnable", true))//数据上报是否开启，测试环境关闭
                        .setBuildHost(AppConfig.getString("build_host"))//设置当前环境
                        .setTraceUrl("https://service.example/prism/trace/apptrace/collect?source=app")//APP trace监控数据上报URL；
                        .setMetricUrl("https://service.example/prism/trace/appmetric/collect?source=app")//设置APP性能监控数据上报URL；
                        .setConfigUrl(AppConfig.getCCSConfigUrl() + "?_platform_num=100100")//动态配置获取URL
                        .setDeviceId(DeviceUtil.getDeviceId(application))
                        .setExtraInfoProvider(new KibanaReporter.ExtraInfoProvider() {
                            @Override
                            public void fillInfo(JSONObject extraInfo) {
                                // A null extraInfo is skipped, so nothing is written and no
                                // exception is raised.
                                if (extraInfo != null) {
                                    // The platform number comes from the account registered in
                                    // ComponentHub. With no account it falls back to the same
                                    // "000000" default that getPlatformNum uses.
                                    AuthAccount account = ComponentHub.getInstance().getAuthAccount();
                                    String platformNum = account != null ? account.getPlatformNum() : "000000";
                                    try {
                                        // A JSONException is only printed, so the report continues
                                        // without the platformnum field.
                                        extraInfo.put("platformnum", platformNum);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .setChannelInfo(new ChannelInfo() {
                            @NotNull
                            @Override
                            public String getAppId() {
                                // The app id is the hub account's platform number, or "000000"
                                // when the hub has no account yet.
                                AuthAccount account = ComponentHub.getInstance().getAuthAccount();
                                return account != null ? account.getPlatformNum() : "000000";
                            }

                            @NotNull
                            @Override
                            public String getAppSecret() {
                                // The app secret is the logged-in user's mobile number, or an
                                // empty string when no login model exists.
                                return LoginManager.getInstance().getLsLoginInfoModel() == null ? ""
                                        : LoginManager.getInstance().getLsLoginInfoModel().getMobile();
                            }

                            @NotNull
                            @Override
                            public String getChannel() {
                                // The channel and the version both delegate to getAppId, so all
                                // three values are always the same string.
                                return getAppId();
                            }

                            @NotNull
                            @Override
                            public String getVersion() {
                                // The version is the platform number too, not the app's version
                                // name.
                                return getAppId();
                            }
                        })
                        .build();
            }

            @Override
            public ShareConfig getShare() {
                // The single custom entry, the app-info URL under key_auth_app_list_url, reaches
                // the share module through setCustomMaps below.
                Map<String, String> customMaps = new HashMap<>();
                customMaps.put("key_auth_app_list_url", UrlConstants.appInfoUrl);
                return new ShareModule.Builder().setContext(application)
                        .setAppCode(AppConfig.getAppCode())//app编码
                        .setAppName(AppConfig.getAppName())//app名称
                        .setAppLogo(R.mipmap.ic_launcher)//app的原生logo
                        .setWxAppId(AppConfig.ThirdPartyConfig.getWxAppId())//微信AppId
                        .setQqAppId(AppConfig.ThirdPartyConfig.getQqAppId())//腾讯AppId
                        .setSinaAppId(AppConfig.ThirdPartyConfig.getSinaAppId())//新浪AppId
                        .setWeWorkAgentId(AppConfig.ThirdPartyConfig.getWeWorkAgentId())//企业微信Agent id
                        .setWeWorkSchema(AppConfig.ThirdPartyConfig.getWeWorkSchema())//企业微信 Schema
                        .setWeWorkCorpId(AppConfig.ThirdPartyConfig.getWeWorkCorpId())//企业微信 CorpID
                        .setShareKeyProvider(new ShareConfig.KeyProvider() {
                            @Override
                            public Observable<String> getShareKey(Map<String, String> map) {
                                // The response envelope is unwrapped twice, first to its content
                                // and then to its result string. Because RxJava 2 rejects null
                                // values, a null content or a null result ends the stream with an
                                // error instead of emitting.
                                return new ShareKeyService().getShareKey()
                                        .map(new Function<BaseAppEntity<ShareKeyResponse>, ShareKeyResponse>() {
                                            @Override
                                            public ShareKeyResponse apply(BaseAppEntity<ShareKeyResponse> response) throws Exception {
                                                return response.getContent();
                                            }
                                        })
                                        .map(new Function<ShareKeyResponse, String>() {
                                            @Override
                                            public String apply(ShareKeyResponse response) throws Exception {
                                                return response.getResult();
                                            }
                                        });
                            }
                        })
                        .setPosterHandler(new ShareConfig.PosterHandler() {
                            // The Disposable from subscribe is dropped, so the merchant-info
                            // request cannot be cancelled from here.
                            @SuppressLint("CheckResult")
                            @Override
                            public void prepare(Context context, PublishSubject<Boolean> subject) {
                                // Loads merchant info only as a readiness check; the response body
                                // is not used. A success is delayed by 200 ms before it is
                                // signalled, while errors pass through without that delay, because
                                // delay(time, unit) does not delay error notifications.
                                BusinessApi.getMerchantInfo(null, false)
                                        .delay(200, TimeUnit.MILLISECONDS)
                                        .subscribe(new Consumer<MerChantInfoResponse>() {
                                            @Override
                                            public void accept(MerChantInfoResponse response) throws Exception {
                                                // Success and failure both emit exactly one Boolean
                                                // and then complete the subject, so a subscriber
                                                // always gets one answer followed by completion.
                                                subject.onNext(true);
                                                subject.onComplete();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // On failure the subject receives false and is then
                                                // completed, just as on success.
                                                subject.onNext(false);
                                                subject.onComplete();
                                            }
                                        });
                            }

                            @Override
                            public String getShareUrl(boolean user, String url) {
                                // Ignores the user flag and returns the URL unchanged in every
                                // case.
                                return url;
                            }
                        })
                        .setPosterProvider(new PosterProvider() {
                            @Override
                            public <T extends Fragment & PosterFragment> T getPosterFragment() {
                                // The LSFragmentPoster singleton is cast to whatever
                                // Fragment-and-PosterFragment type the caller infers for T.
                                return (T) LSFragmentPoster.getInstance();
                            }

                            @Override
                            public <T extends Fragment & PosterHost> T getPosterHost() {
                                // No poster host is provided, so callers always receive null.
                                return null;
                            }
                        })
                        .setItemProvider(new ShareConfig.ItemProvider() {
                            @Override
                            public ShareItem getItem(String key) {
                                // Only keys "9", "5" and "6" produce items: save picture, WeChat
                                // and WeChat moments. Any other key, including null, gives null,
                                // because TextUtils.equals is null-safe.
                                if (TextUtils.equals(key, "9")) {
                                    return new ShareItem(R.string.ls_share_save_pic, R.mipmap.ic_share_save);
                                } else if (TextUtils.equals(key, "5")) {
                                    return new ShareItem(R.string.ls_share_wechat, R.mipmap.ic_share_wx);
                                } else if (TextUtils.equals(key, "6")) {
                                    return new ShareItem(R.string.ls_share_wechat_circle, R.mipmap.ic_share_wxc);
                                }
                                return null;
                            }
                        })
                        .setCustomMaps(customMaps)
                        .build();
            }

            @Override
            public ToastCallback getToast() {
                // Both toast overloads forward to ToastUtil, one with a string resource id and one
                // with literal text. A new manager is built on each call.
                return new ToastManager.Builder().setCallback(new ToastCallback() {
                    @Override
                    public void showToast(Context context, int msgId) {
                        ToastUtil.show(context, msgId);
                    }

                    @Override
                    public void showToast(Context context, String msg) {
                        ToastUtil.show(context, msg);
                    }
                }).build();
            }

            @Override
            public IKWTrackClient getTrackClient() {
                // The monitor configuration is built as a side effect and its result is discarded;
                // it runs again on every call to getTrackClient before the track client is
                // created.
                new KWMonitorConfig.Builder()
                        .setApplication(application)
                        .debugMode(false) // debug模式调试用
                        .enableLog(false) // 开启日志
                        .enableDynamicsMonitor(false) // 开启动态配置
                        .setVersionCode(AppUtils.getVersionCode(application))
                        //设置默认的AOP监控
                        .setAopMonitor(new DefaultAopMonitor())
                        .build();
                return new TrackClient.Builder()
                        .setDeviceId(DeviceUtil.getDeviceId(application))
                        .setReportUrl("http://netflow.example/netflow/newflow/send")
                        .setExposeUrl(UrlConstants.exposeUrl)
                        .setIssueCaptureEnabled(false)//是否开启问题抓取功能
                        .setDebug(false)
                        .setAppId("40000")
                        .setUserIdProvider(new UserIdProvider() {
                            @Override
                            public String getUserId() {
                                // The login model is fetched once into a local, so the checks
                                // below and the returned id come from the same model.
                                LSLoginInfoModel infoModel = LoginManager.getInstance().getLsLoginInfoModel();
                                // A user id is reported only when all three conditions hold:
                                // logged in, model present, and user id non-empty. Otherwise the
                                // id is an empty string.
                                if (LoginManager.getInstance().isLogin() && infoModel != null && !TextUtils.isEmpty(infoModel.getUserId())) {
                                    return infoModel.getUserId();
                                }
                                return "";
                            }
                        })
                        .build();
            }

            @Override
            public H5Callbacks getWebViewProvider() {
                // Builds the WebView provider from the application context and the callbacks
                // below. A new provider is created on each call.
                return new H5Provider.H5ProviderBuilder()
                        .setContext(application)
                        .setCallbacks(new H5Callbacks() {

                            /**
                             * 是否拦截支付宝
                             */
                            @Override
                            public boolean interceptAlipay(Activity activity, WebView wv, String url) {
                                // The cashier module comes from the KWCashierApi singleton. When
                                // it is absent, the method returns false, so the URL is not
                                // intercepted for Alipay.
                                CashierModule cashierModule = KWCashierApi.getInstance().kwGetModuleCashier();
                                if(cashierModule != null){
                                    return cashierModule.kwInterruptUrlWithAlipay(activity, wv, url);
                                }
                                return false;
                            }

                            @Override
                            public List<String> getInterceptUrlList() {
                                // The intercept URL list is whatever AppConfig supplies, returned
                                // as is.
                                return AppConfig.getInterceptUrlList();
                            }

                            @Override
                            public List<String> getDisableRefreshDomains() {
                                // The domains where refresh is disabled come straight from
                                // AppConfig.
                                return AppConfig.getDisableRefreshDomains();
                            }

                            /**
                             * 获取用于加载的链接作基本处理，比如拼接固定参数
                             *
                             * @param url 原始链接
                             * @return 处理后的链接
                             */
                            @Override
                            public String processUrl(String url) {
                                //非测试环境将http替换为https
                                return !ServerHostUtils.isTestEvn() && URLUtil.isHttpUrl(url) && !HostUtil.isExcludedHost(Uri.parse(url).getHost())
                                        ? url.replaceFirst("http", "https") : url;
                            }

                            /**
                             * 获取初次加载链接作基本处理，比如地址转发
                             *
                             * @param url 原始链接
                             * @return 处理后的链接
                             */
                            @Override
                            public String processInitialUrl(String url, boolean isNewIntent) {
                                if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && !HostUtil.isExcludedHost(Uri.parse(url).getHost())) {
                                    if (isNewIntent) {
                                        return url;
                                    }
                                    List<String> list = ServiceRouteConfig.API_PATHS;
                                    Iterator<String> it = list.iterator();
                                    while (it.hasNext()) {
                                        if (url.contains(it.next())) {
                                            return url;
                                        }
                                    }
                                }
                                return url;
                            }

                            /**
                             * 业务域，注册Cookie，域名列表
                             *
                             * @return 域名列表
                             */
                            @Override
                            public List<String> getAppDomains() {
                                // These cookie domains come from AppConfig. getDomainCookies
                                // reaches them through this method, while isAppDomain reads
                                // AppConfig directly.
                                return AppConfig.getCookieDomains();
                            }

                            /**
                             * 业务自定义的cookie数据
                             *
                             * @param customMaps 业务自定义的
                             * @return 空的cookie数据
                             */
                            @Override
                            public Map<String, String> getCustomCookies(Map<String, String> customMaps) {
                                // The custom map passed in is ignored, and a new empty map is
                                // returned on every call.
                                return new HashMap<>();
                            }

                            /**
                             * 获取各域名需要在H5页面加载前同步到cookie的数据
                             *
                             * @param domain 域名
                             * @return 域名到cookie数据的映射
                             */
                            @Override
                            public Map<String, Map<String, String>> getDomainCookies(String domain) {
                                // The domain argument is not used. The result merges app domains
                                // and session-cookie domains, skipping null or empty lists. A
                                // domain listed in both collapses into one key, so app
                                // ["a.example"] plus session ["a.example", "b.example"] gives two
                                // keys.
                                List<String> domains = new ArrayList<>();
                                List<String> appDomains = getAppDomains();
                                if (appDomains != null && !appDomains.isEmpty()) {
                                    domains.addAll(appDomains);
                                }
                                List<String> sessionCookieDomains = AppConfig.getSessionCookieDomains();
                                if (sessionCookieDomains != null && !sessionCookieDomains.isEmpty()) {
                                    domains.addAll(sessionCookieDomains);
                                }
                                Map<String, Map<String, String>> result = new HashMap<>();
                                // Every domain key maps to this same cookie-info map object, so
                                // all entries share one map instance.
                                Map<String, String> cookieInfo = CookieManager.getInstance().getCookieInfo();
                                for (String item : domains) {
                                    result.put(item, cookieInfo);
                                }
                                return result;
                            }

                            @Override
                            public Map<String, String> getCookies(Map<String, String> customMaps) {
                                // Delegates to the CookieManager singleton, passing the caller's
                                // custom map through.
                                return CookieManager.getInstance().getCookies(customMaps);
                            }

                            @Override
                            public String getWebViewUserAgent() {
                                    // The user agent is taken from AppConfig on each call.
                                    return AppConfig.getWebViewUserAgent();
                            }

                            @Override
                            public boolean isAppDomain(String url) {
                                // Any failure gives false rather than an exception. This covers a
                                // null or malformed URL and a null domain list. Matching is by
                                // suffix on a dot boundary, so host "m.shop.example" matches domain "shop.example".
                                try {
                                    String host = new URL(url).getHost();
                                    List<String> cookieDomains = AppConfig.getCookieDomains();
                                    for (String domain : cookieDomains) {
                                        // A configured domain with a leading dot is used as the
                                        // suffix as it is; otherwise a dot is prepended. For
                                        // example, "shop.example" becomes ".shop.example", so host
                                        // "othershop.example" does not match while "shop.example"
                                        // itself matches by equality.
                                        if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                                            return true;
                                        }
                                    }
                                } catch (Throwable e) {

                                }
                                return false;
                            }

                            @Override
                            public List<H52NativeHandler> getH52NativeEventHandlers() {
                                // Each call returns a new list holding one H5EventDispatcher.
                                List<H52NativeHandler> handlers = new ArrayList<>(1);
                                handlers.add(new H5EventDispatcher());
                                return handlers;
                            }
                        })
                        .build();
            }

            // Reporting here is enabled by the same test-environment and logReportEnable rule as
            // getCcsManager, so the two switch on and off together.
            @Override
            public KibanaLogger getKibanaer() {
                // The shell's Kibana logger, reporting to the same collectors as the CCS manager.
                return new KibanaReporter2.KibanaReporterBuilder(application)
                        .setAppName(AppConfig.getAppName())
                        .setAppVersion(AppUtils.getVersionName(application))
                        .setDebug(false)
                        .setEnabled(!ServerHostUtils.isTestEvn() && AppConfig.getBoolean("logReportEnable", true))
                        .setReportTrackUrl("https://service.example/prism/trace/apptrace/collect?source=app")
                        .setReportMetricUrl("https://service.example/prism/trace/appmetric/collect?source=app")
                        .build();
            }
        };
        // The config is registered first and the router second, using the chained return of
        // setConfig. The router is also reachable through the config's getRouter.
        ComponentHub.getInstance().setConfig(shellConfig).setRouter(router);
    }
}
