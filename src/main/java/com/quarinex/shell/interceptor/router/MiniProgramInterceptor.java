/*
 * Router interceptor that turns routes whose destination key is "openminip" into a WeChat
 * mini-program launch and lets every other route continue. For such a route, process interrupts
 * navigation at once and requests the platform's authorized-app list on an IO thread. The reply,
 * handled on the main thread, decides which mini program opens and whether login details go into
 * its path. buildPath rewrites the route URI into a mini-program path with a query string.
 * launchMiniProgram resolves the WeChat app id, checks that WeChat is installed and sends the
 * launch request.
 */
package com.quarinex.shell.interceptor.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import api.AuthAppApi;
import app.config3.AppConfig;
import com.quarinex.common.authapp.AuthAppModel;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.RetrofitManager;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.util.CommonUtil;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.template.IInterceptor;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniProgramInterceptor implements IInterceptor {

    /**
     * Static entry points forward to the private helpers; the first response callback in process
     * uses both.
     */
    public static String resolvePath(MiniProgramInterceptor interceptor, String path) {
        return interceptor.buildPath(path);
    }

    public static void openMiniProgram(Context context, String path, String userName, String mpType) {
        launchMiniProgram(context, path, userName, mpType);
    }

    private String buildPath(String path) {
        return buildPath(path, true);
    }

    private String buildPath(String path, boolean appendLoginInfo) {
        Uri uri = Uri.parse(path);
        Set<String> names = uri.getQueryParameterNames();
        StringBuilder results = new StringBuilder();
        for (String des : names) {
            // An incoming cmd is dropped; the tocmd value is emitted under the name cmd instead.
            if (TextUtils.equals(des, "cmd")) {
                continue;
            }
            // The separator is written only between entries, so the query never starts with "&".
            if (!TextUtils.isEmpty(results)) {
                results.append("&");
            }
            if (TextUtils.equals(des, "tocmd")) {
                results.append("cmd=");
                results.append(uri.getQueryParameter(des));
            } else {
                results.append(des).append("=").append(uri.getQueryParameter(des));
            }
        }
        // Six login and session fields are appended. StringBuilder writes "null" for any null
        // value.
        if (appendLoginInfo) {
            if (!TextUtils.isEmpty(results)) {
                results.append("&");
            }
            results.append("userId=").append(LoginManager.getInstance().getLsLoginInfoModel().getUserId())
                .append("&deptCode=").append(LoginManager.getInstance().getLsLoginInfoModel().getDeptCode())
                .append("&code=").append(LoginManager.getInstance().getLsLoginInfoModel().getCode())
                .append("&mobile=").append(LoginManager.getInstance().getLsLoginInfoModel().getMobile())
                .append("&token=").append(LoginManager.getInstance().getLsLoginInfoModel().getToken())
                .append("&sessionid=").append(ComponentHub.getInstance().getTrackClient().getSessionId());
        }
        // path is replaced by the URI path. An empty path falls back to the index page, and "?" is
        // always added, so an empty query gives "/pages/index/index?".
        path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            path = "/pages/index/index";
        }
        results.insert(0, (path + "?"));
        return results.toString();
    }

    private static void launchMiniProgram(Context context, String path, String userName, String mpType) {
        // The configured app id comes first. When it is empty, the manifest meta-data key
        // "weixin_key" is tried; if the package lookup fails, appId stays empty and the toast
        // below is shown.
        String appId = AppConfig.ThirdPartyConfig.getWxAppId();
        if (TextUtils.isEmpty(appId)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                appId = bundle.getString("weixin_key");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(appId)) {
            ComponentHub.getInstance().getToast().show(context, "微信appId错误");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            CommonUtil.showToast(context, "抱歉，您还未安装微信");
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // A null or non-numeric mpType makes parseInt throw, so the type falls back to 0.
        try {
            req.miniprogramType = Integer.parseInt(mpType);
        } catch (Exception e) {
            req.miniprogramType = 0;
        }
        try {
            // Failures from sendReq are printed and not rethrown, so the caller sees no error.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void process(final Context context, final Postcard postcard, final InterceptorCallback callback) {
        if (TextUtils.equals(postcard.getDestinationKey(), "openminip")) {
            Bundle bundle = postcard.getExtras();
            String userName = bundle.getString("username");
            // mptype defaults to "0" when the extras lack it.
            String mpType = bundle.getString("mptype", "0");
            if (TextUtils.isEmpty(userName)) {
                // No mini program user name given: look it up from the platform's authorized apps
                Map<String, String> params = new HashMap<>();
                params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
                RetrofitManager.createService(AuthAppApi.class).getAuthAppList(UrlConstants.appInfoUrl, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AuthAppModel>() {
                        @Override
                        public void accept(AuthAppModel authAppModel) throws Exception {
                            // Only the first authorized app is used. A null entry or an empty user
                            // name ends here without launching. resolvePath always appends login
                            // info.
                            List<AuthAppModel.Data> data = authAppModel.getData();
                            if (data != null && !data.isEmpty()) {
                                AuthAppModel.Data authApp = data.get(0);
                                if (authApp == null) {
                                    return;
                                }
                                String userName = authApp.getUserName();
                                if (TextUtils.isEmpty(userName)) {
                                    return;
                                }
                                openMiniProgram(context, resolvePath(MiniProgramInterceptor.this, postcard.getPath()), userName, mpType);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a request error the message is toasted and nothing is launched.
                            ComponentHub.getInstance().getToast().show(context, throwable.getMessage());
                        }
                    });
                // onInterrupt runs right after subscribing, before any reply, so the route never
                // reaches a destination. The launch happens later, in the callback, and the
                // returned subscription is not kept.
                callback.onInterrupt(null);
            } else {
                // Login info is only passed to mini programs in the platform's authorized apps
                Map<String, String> params = new HashMap<>();
                params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
                RetrofitManager.createService(AuthAppApi.class).getAuthAppList(UrlConstants.appInfoUrl, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AuthAppModel>() {
                        @Override
                        public void accept(AuthAppModel authAppModel) throws Exception {
                            // authorized becomes true when any entry's user name equals the
                            // requested one. The launch still happens when it is false or the list
                            // is null; only the login fields are left out of the path.
                            boolean authorized = false;
                            List<AuthAppModel.Data> data = authAppModel.getData();
                            if (data != null) {
                                for (AuthAppModel.Data authApp : data) {
                                    if (authApp != null && TextUtils.equals(authApp.getUserName(), userName)) {
                                        authorized = true;
                                        break;
                                    }
                                }
                            }
                            launchMiniProgram(context, buildPath(postcard.getPath(), authorized), userName, mpType);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a request error the message is toasted and nothing is launched.
                            ComponentHub.getInstance().getToast().show(context, throwable.getMessage());
                        }
                    });
                callback.onInterrupt(null);
            }
        } else {
            // Routes with any other destination key pass through unchanged.
            callback.onContinue(postcard);
        }
    }
}
