/*
 * Builds and drives the app's WebView page. onCreateView runs initData, which reads the url from
 * the arguments and passes it through the provider's processInitialUrl. onViewCreated then runs
 * initView (settings, user-agent suffix, clients, JS bridge, refresh) followed by bindData, which
 * loads the page; onDestroyView destroys the WebView and drops pending posts. Calls from the page
 * arrive on the bridge thread and are moved to the main thread through mainHandler or onUiThread
 * before they touch the listener or the WebView. postMessage events go through dispatchH5Event,
 * which picks the first handler whose name lists the code and sends that handler's later answer
 * back through answerPage.
 */
package com.quarinex.component.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.h5.event.H52NativeEvent;
import com.quarinex.component.h5.event.H52NativeHandler;
import com.quarinex.component.h5.event.Native2H5Event;
import com.quarinex.component.h5.event.impl.AppH5CopyTextHandler;
import com.quarinex.component.h5.event.impl.AppH5EnableRefreshHandler;
import com.quarinex.component.interceptor.Interceptor;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.component.share.ShareConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseView;
import toast.ToastUtil;

/**
 * The app's H5 page: a WebView (with pull-to-refresh) loading the "url" argument. Page events and
 * the page's "kwNative" JS calls go to the {@link H5PageListener} set with
 * {@link #setOnWebViewListener}. {@code kwNative.postMessage('{"code":..,"data":..,"callbackId":..}')}
 * hands an H5-to-native event to the handler the shell registers for its code
 * ({@link H5Callbacks#getH52NativeEventHandlers}), or to the component's own (copyText,
 * enableRefresh); answers go back to the page as
 * {@code kwNativeCallback(callbackId, {"code":..,"data":..})}.
 */
public abstract class KidH5Fragment extends KidBaseFragment implements BaseView, Interceptor.InterceptorProvider {

    public static final String JS_OBJECT = "kwNative";
    /**
     * The global function answerPage calls; the call is guarded with window.kwNativeCallback&& so
     * a page that lacks it raises no script error.
     */
    public static final String JS_CALLBACK = "kwNativeCallback";

    /**
     * Set in onAttach and returned by provideContext; it is null before attach.
     */
    public Context mContext;
    /**
     * The url after processInitialUrl. bindData loads it, and openShare falls back to it when the
     * WebView has no url yet.
     */
    public String mUrl;

    /**
     * A main-looper handler for bridge work and handler answers; onDestroyView removes all its
     * pending posts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5PageListener webViewListener;
    private WebView webView;
    private SmartRefreshLayout refreshLayout;
    /** Set by the page (enable-refresh event): null follows the listener's rule per url. */
    private Boolean refreshForced;
    private String wxInsertCardMethodName;

    /**
     * Must be set before the view is created, because bindData asks the listener onFragmentCreated
     * and loadUrl for the first page.
     */
    public void setOnWebViewListener(H5PageListener listener) {
        this.webViewListener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public Context provideContext() {
        return mContext;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout depends on the url (its title style), so the arguments are read first.
        initData(getArguments(), savedInstanceState);
        return inflater.inflate(bindLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before bindData, because bindData loads the page into the WebView that
        // initView finds.
        initView(view);
        bindData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Queued bridge calls and handler answers are dropped first, so none of them runs against
        // the WebView destroyed below.
        mainHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView goes with the view, while mUrl and refreshForced stay on the fragment
            // for the next view.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        refreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle bundle, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // A missing bundle or url leaves mUrl null, and bindData then loads nothing.
        String url = bundle == null ? null : bundle.getString(RouterParamsBuilder.KEY_URL);
        H5Callbacks provider = ComponentHub.getInstance().getWebViewProvider();
        // processInitialUrl is called with isNewIntent false, and only when both a provider and a
        // url exist.
        mUrl = provider == null || url == null ? url : provider.processInitialUrl(url, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView(@org.jetbrains.annotations.Nullable View view) {
        // Without a view nothing is set up and webView stays null.
        if (view == null) {
            return;
        }
        webView = view.findViewById(R.id.h5_web_view);
        refreshLayout = view.findViewById(R.id.h5_refresh_layout);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        H5Callbacks provider = ComponentHub.getInstance().getWebViewProvider();
        String userAgent = provider == null ? null : provider.getWebViewUserAgent();
        // The provider's agent is appended after a space to the WebView's default agent; a null or
        // empty agent keeps the default unchanged.
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new PageChromeClient());
        // Exposes JsBridge as window.kwNative; only its @JavascriptInterface methods are reachable
        // from the page.
        webView.addJavascriptInterface(new JsBridge(), JS_OBJECT);
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (webViewListener != null) {
                webViewListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        if (refreshLayout != null) {
            // Only pull-down is used; load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
            // A pull tells the listener the current url and then reloads;
            // PageClient.onPageFinished ends the refresh animation.
            refreshLayout.setOnRefreshListener(layout -> {
                if (webViewListener != null) {
                    webViewListener.initiateRefresh(webView.getUrl());
                }
                webView.reload();
            });
        }
        setTranslucentStatusBar();
    }

    @Override
    public void bindData(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        if (webViewListener != null) {
            webViewListener.onFragmentCreated();
        }
        // Nothing is loaded when mUrl is null or empty.
        if (!TextUtils.isEmpty(mUrl)) {
            loadPage(mUrl);
        }
    }

    /** Loads url (an app domain's with the shell's cookies), unless the listener loads it itself. */
    public void loadPage(String url) {
        // A listener that returns true owns the load, and no cookies are set in that case.
        if (webViewListener != null && webViewListener.loadUrl(webView, url)) {
            return;
        }
        H5Callbacks provider = ComponentHub.getInstance().getWebViewProvider();
        if (provider != null && provider.isAppDomain(url)) {
            // Called with an empty map. Each returned pair becomes one cookie for url in the form
            // name=value; for example, a map of token to t1 gives setCookie(url, "token=t1"). A
            // null or empty result sets no cookies.
            Map<String, String> cookies = provider.getCookies(new HashMap<String, String>());
            if (cookies != null && !cookies.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                    cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
                }
            }
        }
        webView.loadUrl(url);
    }

    /** The status bar style of the page; the host's theme by default. */
    public void setTranslucentStatusBar() {
    }

    /** Back: the previous page of the WebView, or closes the host when there is none. */
    public void onBackPressed() {
        // webView is null before initView and after onDestroyView; back then finishes the host
        // directly.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Pull-to-refresh switched on by the page. */
    public void enableRefresh() {
        // Stores the page's choice, so onPageFinished applies it to every later page instead of
        // asking the listener's enableRefresh(url).
        refreshForced = Boolean.TRUE;
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
        }
    }

    /** Pull-to-refresh switched off by the page. */
    public void disableRefresh() {
        // Like enableRefresh, this choice overrides the listener for every later page.
        refreshForced = Boolean.FALSE;
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Shares the current page as a link (title from the listener) on the given channel; 0 offers
     * every channel.
     */
    @SuppressLint("CheckResult")
    public void openShare(int channel) {
        Activity activity = getActivity();
        ShareConfig share = ComponentHub.getInstance().getShare();
        // Without a host activity or a registered share module, nothing happens.
        if (activity == null || share == null) {
            return;
        }
        // The live url is preferred, so after in-page navigation the page on screen is what gets
        // shared.
        String link = webView != null && webView.getUrl() != null ? webView.getUrl() : mUrl;
        String title = webViewListener == null ? null : webViewListener.getShareTitle(link);
        share.setLink(link).setTitle(title);
        // Channel 0 selects every channel; any other value is passed as its decimal text, so 3
        // becomes "3".
        if (channel == 0) {
            share.channels().selectAll();
        } else {
            share.setChannel(String.valueOf(channel));
        }
        // Success is ignored; an error shows a toast on the activity captured above.
        share.share(activity).subscribe(code -> {
        }, throwable -> ToastUtil.show(activity, "分享失败"));
    }

    /** Answers a GPS request of the page: calls its JS function with the result. */
    public void commitGps(String callbackName, String value) {
        callJs(callbackName, value);
    }

    /** Answers "wx_is_install": the page's function gets "1" when WeChat is installed, else "0". */
    public void callBackForWxInstall(boolean installed, String callbackName) {
        callJs(callbackName, installed ? "1" : "0");
    }

    /** The page function that is told the result of a WeChat invoice-card insert. */
    public void setWxInsertCardMethodName(String methodName) {
        this.wxInsertCardMethodName = methodName;
    }

    private void callJs(String function, String value) {
        // With an empty function name or no WebView, nothing is sent.
        if (TextUtils.isEmpty(function) || webView == null) {
            return;
        }
        // Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
        // again and the value stays inside the single-quoted JS string. For example, a'b is sent
        // as fn('a\'b'), and a null value is sent as an empty string.
        String arg = value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
        WebViewJsUtil.evaluateJs("javascript:" + function + "('" + arg + "')", webView);
    }

    /** Hands one page event to the handler for its code; returns its direct answer. */
    public String dispatchH5Event(String code, String data, String callbackId) {
        Activity activity = getActivity();
        H5Callbacks provider = ComponentHub.getInstance().getWebViewProvider();
        // Needs a live AppCompatActivity host, a registered provider and a non-empty code;
        // otherwise the event is dropped and the page gets no answer.
        if (!(activity instanceof AppCompatActivity) || provider == null || TextUtils.isEmpty(code)) {
            return null;
        }
        List<H52NativeHandler> handlers = provider.getH52NativeEventHandlers();
        // Copied into a new list, so adding the component's own handlers never changes the
        // provider's list.
        handlers = handlers == null ? new ArrayList<>() : new ArrayList<>(handlers);
        // After the app's handlers, the component's own: copy text, pull-to-refresh.
        handlers.add(new AppH5CopyTextHandler());
        handlers.add(new AppH5EnableRefreshHandler());
        H52NativeEvent event = new H52NativeEvent(code, data);
        // The first handler whose name lists the code wins, so an app handler placed earlier
        // overrides the component's handler for the same code.
        for (H52NativeHandler handler : handlers) {
            if (handles(handler, code)) {
                // The handler's return value is the direct answer to postMessage. Its callback
                // answer is posted to the main thread and sent to the page through answerPage with
                // this event's callbackId.
                return handler.handleEvent((AppCompatActivity) activity, event,
                        answer -> mainHandler.post(() -> answerPage(callbackId, answer)));
            }
        }
        // When no handler matches, the page receives code 105 with the unsupported code in the
        // text, and postMessage returns null.
        answerPage(callbackId, new Native2H5Event<>("105", "不支持的事件: " + code));
        return null;
    }

    private static boolean handles(H52NativeHandler handler, String code) {
        String name = handler.getName();
        // A name may list several codes separated by "::". For example, the name copyText::copy
        // matches both copyText and copy; matching is exact, and a null name matches nothing.
        return name != null && Arrays.asList(name.split("::")).contains(code);
    }

    private void answerPage(String callbackId, Native2H5Event<?> answer) {
        // Nothing is sent once the view is gone or when the answer is null.
        if (webView == null || answer == null) {
            return;
        }
        Object data = answer.getData();
        String dataJson;
        // data becomes a JSON value: null as null, a String as a quoted JSON string, org.json
        // objects through toString, and anything else through fastjson.
        if (data == null) {
            dataJson = "null";
        } else if (data instanceof String) {
            dataJson = JSONObject.quote((String) data);
        } else if (data instanceof JSONObject || data instanceof JSONArray) {
            dataJson = data.toString();
        } else {
            dataJson = JSON.toJSONString(data);
        }
        // A missing callbackId is sent as JS null.
        String id = callbackId == null ? "null" : JSONObject.quote(callbackId);
        // For example, code 0, data ok and callbackId c1 produce
        // window.kwNativeCallback&&kwNativeCallback("c1",{"code":"0","data":"ok"}).
        String reply = "{\"code\":" + JSONObject.quote(answer.getCode()) + ",\"data\":" + dataJson + "}";
        WebViewJsUtil.evaluateJs("javascript:window." + JS_CALLBACK + "&&" + JS_CALLBACK + "(" + id + "," + reply + ")", webView);
    }

    private void onUiThread(Runnable runnable) {
        // Runs at once when already on the main thread, otherwise queues on mainHandler, whose
        // queued work is dropped if the view is destroyed first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The "kwNative" object of the page. */
    public class JsBridge {

        /** {"code":..,"data":..,"callbackId":..}; data may be JSON or text. */
        @JavascriptInterface
        public String postMessage(String message) {
            final String code;
            final String data;
            final String callbackId;
            try {
                // Any parse failure, including a null message, returns null and sends no answer to
                // the page.
                JSONObject json = new JSONObject(message);
                // A missing code becomes an empty string, which dispatchH5Event then drops.
                code = json.optString("code");
                Object raw = json.opt("data");
                // Missing or JSON-null data becomes null; objects and arrays are passed on as
                // their JSON text, and numbers and booleans as text. For example, {"a":1} arrives
                // as the string {"a":1}.
                data = raw == null || raw == JSONObject.NULL ? null : raw.toString();
                // A missing callbackId stays null rather than becoming empty.
                callbackId = json.has("callbackId") ? json.optString("callbackId") : null;
            } catch (Exception e) {
                return null;
            }
            // Bridge calls normally arrive off the main thread. Only a main-thread call returns
            // the handler's direct answer; a posted call returns null, and its result is
            // discarded.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return dispatchH5Event(code, data, callbackId);
            }
            mainHandler.post(() -> dispatchH5Event(code, data, callbackId));
            return null;
        }

        @JavascriptInterface
        public void setTitleConfig(String titleConfig) {
            onUiThread(() -> {
                if (webViewListener != null) webViewListener.setTitleConfig(titleConfig);
            });
        }

        @JavascriptInterface
        public void enableShare(boolean status) {
            onUiThread(() -> {
                // The url is read inside the posted task, on the main thread, where WebView
                // methods are called.
                if (webViewListener != null) webViewListener.enableShare(webView.getUrl(), status);
            });
        }

        /** buttons: {"button0": {title, titleColor, icon, link, method, methodAlways}, "button1": {...}}. */
        @JavascriptInterface
        public void controlRightAction(String buttons) {
            Bundle input = new Bundle();
            try {
                // Both entries are passed on as their JSON text, and a missing entry becomes null;
                // for example, sending only button0 leaves button1 null. Malformed JSON drops the
                // call.
                JSONObject json = new JSONObject(buttons);
                input.putString("button0", json.optString("button0", null));
                input.putString("button1", json.optString("button1", null));
            } catch (Exception e) {
                return;
            }
            onUiThread(() -> {
                if (webViewListener != null) webViewListener.controlRightAction(input);
            });
        }

        /** visiable "1" shows the close button, anything else hides it. */
        @JavascriptInterface
        public void controlLeftAction(String visiable) {
            Bundle input = new Bundle();
            input.putString("visiable", visiable);
            onUiThread(() -> {
                if (webViewListener != null) webViewListener.controlLeftAction(input);
            });
        }

        @JavascriptInterface
        public void copyText(String text, String successText, String errorText) {
            onUiThread(() -> {
                if (webViewListener != null) webViewListener.copyText(text, successText, errorText);
            });
        }

        @JavascriptInterface
        public void getgps(String success, String failed) {
            onUiThread(() -> {
                if (webViewListener != null) webViewListener.getgps(success, failed);
            });
        }

        @JavascriptInterface
        public void kwSetKeyAndValue(String key, String value) {
            onUiThread(() -> {
                if (webViewListener != null) webViewListener.kwSetKeyAndValue(key, value);
            });
        }

        @JavascriptInterface
        public String kwQueryValueByKey(String key) {
            // Answered on the bridge thread so the page gets the value as the call's return, which
            // means the listener is called off the main thread here.
            return webViewListener == null ? null : webViewListener.kwQueryValueByKey(key);
        }

        @JavascriptInterface
        public void share() {
            // Channel 0 makes the share offer every channel.
            onUiThread(() -> openShare(0));
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            H5Callbacks provider = ComponentHub.getInstance().getWebViewProvider();
            // The provider's Alipay interception goes first; if it takes the url, the listener is
            // not asked.
            if (provider != null && provider.interceptAlipay(getActivity(), view, url)) {
                return true;
            }
            return webViewListener != null && webViewListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewListener != null) {
                webViewListener.onPageStarted(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page ends a running refresh and re-decides whether pull-to-refresh is
            // allowed: the page's forced choice if one is set, else the listener's answer for this
            // url, else off when there is no listener.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                boolean enabled = refreshForced != null ? refreshForced
                        : webViewListener != null && webViewListener.enableRefresh(url);
                refreshLayout.setEnableRefresh(enabled);
            }
            if (webViewListener != null) {
                // History is cleared before the listener's callbacks, so canGoBack is already
                // false when onPageFinished runs.
                if (webViewListener.cleanWebViewHistory()) {
                    view.clearHistory();
                }
                webViewListener.onPageFinished(view, url);
                // onLoadComplete follows onPageFinished for each finished load.
                webViewListener.onLoadComplete(view);
            }
        }
    }

    private class PageChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (webViewListener != null) {
                webViewListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The listener gets the first chance; if it returns false, the default WebChromeClient
            // handling runs.
            return webViewListener != null && webViewListener.onJsPrompt(view, message, result)
                    || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Without a listener the callback is never invoked, so the page gets no answer to its
            // location request.
            if (webViewListener != null) {
                webViewListener.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (webViewListener != null) {
                webViewListener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (webViewListener != null) {
                webViewListener.onHideCustomView();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a listener this returns false, which leaves the request to the WebView's
            // default handling.
            return webViewListener != null && webViewListener.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
    }
}
