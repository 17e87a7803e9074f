/*
 * The contract between KidH5Fragment and the page that hosts it. The fragment forwards its
 * WebViewClient and WebChromeClient callbacks here, along with the kwNative calls that its
 * JsBridge receives. Bridge calls that return nothing are moved to the main thread before they
 * reach this listener, while kwQueryValueByKey is answered on the calling thread. Settings,
 * sharing and the remaining page features are declared here for the host to implement.
 */
package com.quarinex.component.h5;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarinex.component.util.ImageBarBean;

import java.util.List;

/**
 * What the page hosting a {@link KidH5Fragment} decides: the WebView's page events and the calls
 * its pages make on the "kwNative" JS object (title bar, share, GPS, clipboard, key/values...).
 */
public interface H5PageListener {

    // ---- WebView events ----

    /** True when the page loads url itself (the WebView then does not). */
    boolean loadUrl(WebView webView, String url);

    /**
     * Asked only after the provider's Alipay interception declines; true stops the WebView from
     * loading the url itself.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onLoadComplete(WebView webview);

    void onReceivedTitle(WebView view, String title);

    /**
     * Returning true claims the prompt; false lets the default WebChromeClient handling run.
     */
    boolean onJsPrompt(WebView webView, String message, JsPromptResult result);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /**
     * Called on every scroll of the WebView with the new and the previous offsets.
     */
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    /** Whether pull-to-refresh is offered for this url. */
    boolean enableRefresh(String url);

    /**
     * Called on a pull-to-refresh with the WebView's current url, just before the fragment reloads
     * the page.
     */
    void initiateRefresh(String url);

    /**
     * Checked after each page finish; true clears the WebView's back history, so back then closes
     * the host instead of stepping back.
     */
    boolean cleanWebViewHistory();

    // ---- WebView settings ----

    boolean blockInvokeWebviewMethod();

    boolean ignoreHttps();

    boolean enableLongListener();

    boolean needReportPoint();

    /**
     * Called from bindData once the view is set up, before the first url is loaded.
     */
    void onFragmentCreated();

    int getTitleBarHeight();

    // ---- calls from the page (JS object "kwNative") ----

    void setTitleConfig(String titleConfig);

    /**
     * Receives the WebView's current url, read on the main thread, together with the page's on/off
     * flag.
     */
    void enableShare(String url, boolean status);

    /**
     * Supplies the title for the shared link; its answer is passed to the share config unchanged,
     * null included.
     */
    String getShareTitle(String url);

    /**
     * The Bundle holds button0 and button1 as JSON text, or null for a button the page left out.
     */
    void controlRightAction(Bundle input);

    void controlLeftAction(Bundle input);

    void hideNavigationBar(String urlString);

    void copyText(String input, String successCallback, String errorCallback);

    /**
     * Both strings come unchanged from the page; the fragment's commitGps is how a result is
     * handed back to a named page function.
     */
    void getgps(String success, String failed);

    void getgps();

    String getKwGps();

    void chooseCity(String areaCode, String exaCode);

    void kwSetKeyAndValue(String key, String value);

    /**
     * Runs on the bridge thread rather than the main thread, because its return value goes
     * straight back to the page as the call's result.
     */
    String kwQueryValueByKey(String key);

    String kwDiskConfigLocal();

    void kwDiskConfigRemote(String key);

    void kwSelectStore(String jsCallBack, String jsProvider);

    void kwOpenAr(Object currentInstance, Bundle input);

    void openWeiXin(String data);

    void openMiniProgramWithUserName(Bundle filed);

    void onMessageReceived(String data);

    void transmitInfo(String type, String content);

    boolean getKwDanMuStatus();

    String getActivityID();

    void clearActivityID(String activityID);

    void saveHistoryPoolID(boolean isClear, String activityID);

    String invokeKnowledgeLibrary(String db_name);

    void openKnowledgeBox();

    String getBabyInfo();

    String fetchIMGroupMemberInfo(String s);

    void saveImagesWithQr(List<ImageBarBean> mImageBarBeanList);

    void saveImageWithBase64(String base64Content);
}
