/*
 * Hosts a WebView page under a native title bar whose look is chosen from the naviType URL
 * parameter: a plain white bar, a gradient bar, or a full-page layout where the bar fades in as
 * the page scrolls. initData sets statusState from the URL, and initView binds the bar's views and
 * styles them through setStatusBarColor. The WebView callbacks then keep the title text, the
 * hideTitle flag and the back, close and share icons in step with each loaded URL. Page script
 * reaches native features through the listener methods: right-side buttons, clipboard copy,
 * location lookup, WX card insertion and file or camera pickers. Picker results come back through
 * onActivityResult or activity-result callbacks into the pending WebView ValueCallback fields.
 */
package com.quarinex.component.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.R;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.util.AppActivityResultUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.util.UrlParamUtil;
import com.quarinex.component.util.CommonUtil;
import com.quarinex.component.util.LogUtil;
import com.quarinex.component.util.DanmuUtil;
import com.quarinex.pos.util.DeviceUtil;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.component.util.ImageBarBean;
import com.quarinex.component.util.helper.PermissionHelper;
import com.quarinex.component.file.CaptureFileFactory;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.interceptor.Interceptor;
import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.component.wxapi.WxApiHolder;
import com.daldenia.component.location.AppLocationManager;
import com.daldenia.component.location.model.AppLocationInfo;
import com.daldenia.component.location.server.AppLocationServerFactory;
import app.location.LocationCallback;
import app.filetype.FileTypes;
import toast.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXInvoiceAuthInsert;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the share, close and back icons. initData registers it as
 * the H5PageListener, so the WebView layer calls back into the methods below. Several listener
 * methods here return fixed values or have empty bodies.
 */
public class KidH5FragmentWithTitle extends KidH5Fragment implements View.OnClickListener, H5PageListener {

    @Deprecated
    public boolean showTitleText = true;//是否显示标题文字
    /**
     * Request codes checked in onActivityResult. TAKE_FILE belongs to the system chooser started
     * by openFileChooserActivity, and TAKE_ALBUM to the album path.
     */
    public static final int TAKE_ALBUM = 2;
    public static final int TAKE_FILE = 4;

    /**
     * Title-bar modes held in statusState. initStatusState maps naviType "1", "2" and "3" to them
     * and uses TITLE_STATE_GRADUALLY for any other or missing value.
     */
    public static final int TITLE_STATE_NORMAL = 1;
    public static final int TITLE_STATE_GRADUALLY = 16;
    public static final int TITLE_STATE_FULL_PAGE = 17;

    /**
     * Decides the layout picked by bindLayoutId, the colors chosen in setStatusBarColor and
     * setStatusConfig, and whether onScrollChanged fades the bar.
     */
    public int statusState;//记录当前的title状态
    public View titleView;
    public View divider;
    public TextView mTvTitle;
    public TextView mTvRight0;
    public TextView mTvRight1;
    public TextView mTvRight2;
    public ImageView mIvClose;
    public ImageView mIvBack;
    public ImageView mIvRight0;
    public ImageView mIvRight1;
    public ImageView mIvRight2;
    /**
     * Separate backdrop used in full-page mode. initView sizes it to status bar height plus
     * main_tab_height, and once hideTitleView is set onScrollChanged fades it instead of
     * titleView.
     */
    public View fakeView;
    @Deprecated
    public boolean hideTitleView;//通过hideTitle字段标记颜色view的显隐

    /**
     * Maps each page URL reported by onReceivedTitle to its title, so onPageFinished can restore a
     * title and getShareTitle can find one. It is created in initData, and the callbacks that read
     * it do not check for null.
     */
    public Map<String, String> mTitleMap;
    /**
     * Pending WebView upload callbacks: filePathCallback comes from onShowFileChooser and
     * uploadMsg from openFileChooser. onActivityResult hands the picked Uri to whichever of them
     * is set.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadMsg;
    /**
     * Set by hideTitle from the URL's hideTitle parameter. onHideCustomView checks it so that
     * leaving fullscreen content does not bring back a bar the page asked to hide.
     */
    public boolean isHideTitle = false;
    private AppLocationManager locationManager;
    public String richText;
    public String mTitle;
    /**
     * Name of a page script function that onActivityResult calls with the string extra returned
     * for request code 5.
     */
    public String h5CallBack;

    /**
     * Wraps a bare URL in router arguments so that it follows the same Bundle path as the other
     * factory.
     */
    public static KidH5FragmentWithTitle getInstance(String url) {
        RouterParamsBuilder builder = new RouterParamsBuilder();
        builder.setUrl(url);
        return KidH5FragmentWithTitle.getInstance(builder.toBundle());
    }

    public static KidH5FragmentWithTitle getInstance(Bundle bundle) {
        KidH5FragmentWithTitle fragment = new KidH5FragmentWithTitle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        return false;
    }

    /**
     * Full-page mode gets its own layout, which holds the fakeView backdrop; every other mode uses
     * the standard titled layout. statusState must already be set when this runs.
     */
    @Override
    public int bindLayoutId() {
        if (isTitleSpecial()) {
            return R.layout.activity_h5_full_page_with_title;
        } else {
            return R.layout.activity_h5_page_with_title;
        }
    }

    @Override
    public boolean blockInvokeWebviewMethod() {
        return false;
    }

    @Override
    public boolean ignoreHttps() {
        return false;
    }

    @Override
    public boolean enableLongListener() {
        return true;
    }

    /**
     * Registers this fragment as the WebView listener before the base class initializes. It then
     * derives statusState from mUrl and creates mTitleMap, which onReceivedTitle, onPageFinished
     * and getShareTitle use without null checks.
     */
    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle bundle,
            @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setOnWebViewListener(this);
        super.initData(bundle, savedInstanceState);
        initStatusState(mUrl);
        mTitleMap = new HashMap<>();
    }

    @Override
    public void initView(@org.jetbrains.annotations.Nullable View view) {
        super.initView(view);
        // Without a root view there is nothing to bind, and every later step uses the views found
        // here.
        if (view == null) {
            return;
        }
        fakeView = view.findViewById(R.id.fake_view);

        //ll_title 布局
        titleView = view.findViewById(R.id.ll_title_layout);
        //标题栏下面的线
        divider = view.findViewById(R.id.title_bottom_line);
        //中间title
        mTvTitle = view.findViewById(R.id.tv_h5_title);
        //关闭按钮
        mIvClose = view.findViewById(R.id.iv_h5_cancel);
        //右侧文字
        mTvRight0 = view.findViewById(R.id.iv_h5_right_tv);
        //文字或图片
        mTvRight1 = view.findViewById(R.id.iv_h5_right_tv_1);
        //文字或图片
        mTvRight2 = view.findViewById(R.id.iv_h5_right_tv_2);
        //分享
        mIvRight0 = view.findViewById(R.id.iv_h5_share);
        //文字或图片
        mIvRight1 = view.findViewById(R.id.iv_h5_right_1);
        //文字或图片
        mIvRight2 = view.findViewById(R.id.iv_h5_right_2);

        mIvRight0.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        //返回按钮
        mIvBack = view.findViewById(R.id.iv_h5_back);
        mIvBack.setOnClickListener(this);

        // In full-page mode the bar starts fully transparent and onScrollChanged fades it in. The
        // backdrop height is set in code because it adds the runtime status bar height to the tab
        // height.
        if (isTitleSpecial()) {
            //异形标题 初始颜色透明
            titleView.setAlpha(0);
            if (fakeView != null) {
                fakeView.setAlpha(0);
                //异形标题高度为 main_tab_height + 状态栏高度
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        DeviceUtil.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.main_tab_height));
                fakeView.setLayoutParams(layoutParams);
            }
        } else {
            // The gradient bar is drawn without its bottom divider.
            if (statusState == TITLE_STATE_GRADUALLY) {
                //隐藏下面的线
                divider.setVisibility(View.GONE);
            }
        }

        // Inside the H5 activities the back icon always shows; elsewhere it depends on the
        // showTitleBackView flag in the URL or the arguments.
        mIvBack.setVisibility(showBackOrCloseView() ? View.VISIBLE : View.GONE);

        setStatusBarColor();

        // Only when hosted by one of the H5 activities does the fragment switch the window to
        // edge-to-edge and pad the page for the navigation bar itself.
        if (isH5Activity()) {
            ViewGroup content = requireActivity().findViewById(android.R.id.content);
            ViewGroup linearLayout = view.findViewById(R.id.ll_h5_layout);
            if (content == null || linearLayout == null) {
                return;
            }
            WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                    // Compares where the layout ends on screen with the screen height. A gap of
                    // zero means the layout reaches under the bottom bar, so it is padded by the
                    // bottom system bar inset minus 10dp, never below zero: at density 3 a 48px
                    // inset gives 48 - 30 = 18px. A gap equal to the inset means that space is
                    // already reserved, so the padding is removed. Any other gap leaves the
                    // current padding unchanged.
                    Rect rect = new Rect();
                    linearLayout.getGlobalVisibleRect(rect);
                    Insets navigationBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    int systemBarHeight = ScreenUtils.getScreenHeight() - rect.bottom;
                    if (systemBarHeight == 0) {
                        linearLayout.setPadding(0, 0, 0, Math.max(0, navigationBarsInsets.bottom - DensityUtil.dp2px(10)));
                    } else if (systemBarHeight == navigationBarsInsets.bottom) {
                        linearLayout.setPadding(0, 0, 0, 0);
                    }
                    return windowInsets;
                }
            });
        }
    }

    /**
     * 根据 url 中的 naviType 参数确定标题栏样式
     */
    private void initStatusState(String url) {
        // For example, naviType=3 selects full-page mode, while naviType=5 or no parameter at all
        // falls through to the gradient mode.
        String type = UrlParamUtil.getUrlParam(url, "naviType");
        if (TextUtils.equals("1", type)) {
            statusState = TITLE_STATE_NORMAL;
        } else if (TextUtils.equals("2", type)) {
            statusState = TITLE_STATE_GRADUALLY;
        } else if (TextUtils.equals("3", type)) {
            statusState = TITLE_STATE_FULL_PAGE;
        } else {
            statusState = TITLE_STATE_GRADUALLY; //默认渐变效果
        }
    }

    /**
     * True only when the fragment's context is one of the two H5 activity types. This turns on the
     * inset handling and forces the back and close icons to show.
     */
    public boolean isH5Activity() {
        return mContext instanceof KidH5Activity || mContext instanceof KidH5ActivityV2;
    }

    public boolean isTitleSpecial() {
        return statusState == TITLE_STATE_FULL_PAGE;
    }

    /**
     * Requests the LOCATION permission group through PermissionHelper before locating. On denial
     * it shows a toast and passes the same message to commitGps under the failed callback name. If
     * the fragment is detached, it does nothing.
     */
    @Override
    public void getgps(String success, final String failed) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        PermissionHelper.INSTANCE.request(activity, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                getLocation(success, failed);
            }

            @Override
            public void onDenied() {
                ToastUtil.show(activity, "没有开启定位服务");
                commitGps(failed, "没有开启定位服务");
            }
        }, "LOCATION");
    }

    /**
     * Creates the location manager once and reuses it for later requests; onDestroy releases it.
     */
    private void getLocation(final String success, final String failed) {
        if (locationManager == null) {
            locationManager = new AppLocationManager(AppLocationServerFactory.ServerType.SERVER_TEN_CENT, null);
        }
        locationManager.requestLocation(new LocationCallback() {
            @Override
            public void onLocationSuccess(@NonNull AppLocationInfo appLocationInfo) {
                // A success without coordinates goes through the failure path, so the page still
                // gets its failed callback.
                if (appLocationInfo.getLocation() == null) {
                    onLocationFailed("定位失败");
                    return;
                }
                // Builds the success payload as JSON, with lat and lng turned into decimal strings
                // alongside the address, and sends it under the success callback name.
                H5LocationModels.GpsPosition position = new H5LocationModels.GpsPosition();
                position.setLat(Double.toString(appLocationInfo.getLocation().getLat()));
                position.setLng(Double.toString(appLocationInfo.getLocation().getLng()));
                position.setAddress(appLocationInfo.getAddress());
                commitGps(success, JSON.toJSONString(position));
            }

            @Override
            public void onLocationFailed(@Nullable String msg) {
                commitGps(failed, msg );
            }
        });
    }

    @Override
    public void openWeiXin(String data) {

    }

    @Override
    public void initiateRefresh(String url) {

    }

    @Override
    public boolean cleanWebViewHistory() {
        return false;
    }

    @Override
    public boolean needReportPoint() {
        return false;
    }

    @Override
    public void onFragmentCreated() {

    }

    @Override
    public String getActivityID() {
        return "";
    }

    @Override
    public void clearActivityID(String activityID) {

    }

    @Override
    public void saveHistoryPoolID(boolean isClear, String activityID) {

    }

    /**
     * Answers "false", as text, for every database name.
     */
    @Override
    public String invokeKnowledgeLibrary(String db_name) {
        return "false";
    }

    @Override
    public void openKnowledgeBox() {
    }

    @Override
    public String getBabyInfo() {
        return "";
    }

    @Override
    public String fetchIMGroupMemberInfo(String s) {
        return null;
    }

    public void setRichText(String richText) {
        this.richText = richText;

    }


    /**
     * 修改title 的背景渐变
     */
    public void setStatusBarColor() {
        // Does nothing when detached, because StatusBarUtil needs the activity. Normal mode uses
        // black icons and text on a white bar. Full-page mode only gives the bar a transparent
        // background and leaves the layout's colors as they are. Every other state, which means
        // the gradient mode, uses white icons and text on the gradient background. Both colored
        // modes hide the divider.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        //根据不同的状态改变标题栏文件的颜色及更换背景图片
        if (statusState == TITLE_STATE_NORMAL) {
            mIvClose.setColorFilter(Color.BLACK);
            mIvRight0.setColorFilter(Color.BLACK);
            mIvBack.setColorFilter(Color.BLACK);
            mTvTitle.setTextColor(Color.BLACK);
            divider.setVisibility(View.GONE);
            StatusBarUtil.setStatusBarBackground(activity, titleView, R.drawable.titlebar_white_bg, true);
        } else if (statusState == TITLE_STATE_FULL_PAGE) {
            //异形标题 初始颜色透明
            StatusBarUtil.setStatusBarBackground(activity, titleView, R.drawable.titlebar_transparent_bg, true);
        } else {
            mIvClose.setColorFilter(Color.WHITE);
            mIvRight0.setColorFilter(Color.WHITE);
            mIvBack.setColorFilter(Color.WHITE);
            mTvTitle.setTextColor(Color.WHITE);
            divider.setVisibility(View.GONE);
            StatusBarUtil.setStatusBarBackground(activity, titleView, R.drawable.titlebar_gradient_bg, true);
        }
    }

    /**
     * 定位授权之前让用户自定义是否授权
     *
     * @param origin
     * @param callback
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Hides the bar while the page shows fullscreen content and lets the sensor rotate the
        // screen; onHideCustomView undoes both.
        titleView.setVisibility(View.GONE);
        Activity activity = getActivity();
        if (isAdded() && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onHideCustomView() {
        // Restores the bar only if the current URL has not asked to hide it, then locks the screen
        // back to portrait.
        if (!isHideTitle) {
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public ImageView getRightIv0() {
        return mIvRight0;
    }

    public int getStatusState() {
        return statusState;
    }

    @Override
    public int getTitleBarHeight() {
        // Reports zero before initView has bound titleView, and also while the bar has not been
        // laid out yet.
        return titleView != null ? titleView.getHeight() : 0;
    }

    public ImageView getRightIv1() {
        return mIvRight1;
    }

    public ImageView getRightIv2() {
        return mIvRight2;
    }

    public TextView getRightTv() {
        return mTvRight0;
    }

    public TextView getTitleTextView() {
        return mTvTitle;
    }

    @Override
    @Deprecated
    public void setTitleConfig(String titleConfig) {
        // Parses the page's JSON into H5TitleConfig and applies it. Empty input is skipped, and
        // any exception, such as a bad color string, is swallowed, so the bar may be left only
        // partly restyled.
        if (!TextUtils.isEmpty(titleConfig)) {
            try {
                setStatusConfig(JSON.parseObject(titleConfig, H5TitleConfig.class));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setTranslucentStatusBar() {
        super.setTranslucentStatusBar();
        // In full-page mode it also calls StatusBarUtil.setTranslucentForImageView with a null
        // view.
        if (getActivity() != null && isTitleSpecial()) {
            StatusBarUtil.setTranslucentForImageView(getActivity(), null);
        }
    }

    // 原来的设置title的颜色通过新的配置
    @Deprecated
    private void setStatusConfig(H5TitleConfig config) {
        // Colors every icon and text with mainColor first, then applies the background for the
        // current mode. Normal mode takes defaultBgColor as a solid color. Gradient mode needs
        // both the start and end colors and paints them left to right. Full-page mode uses
        // gradualBgColor.
        if (mContext == null) {
            return;
        }
        if (titleView == null) {
            return;
        }
        setTitleViewColor(config.getMainColor());
        if (statusState == TITLE_STATE_NORMAL) {
            if (!TextUtils.isEmpty(config.getDefaultBgColor())) {
                //根据背景色调整文字背景
                titleView.setBackgroundColor(Color.parseColor(config.getDefaultBgColor()));
            }
        } else if (statusState == TITLE_STATE_GRADUALLY) {
            if (!TextUtils.isEmpty(config.getStartBgColor()) && !TextUtils.isEmpty(config.getEndBgColor())) {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{Color.parseColor(config.getStartBgColor())
                                , Color.parseColor(config.getEndBgColor())});
                titleView.setBackground(drawable);
            }
        } else if (statusState == TITLE_STATE_FULL_PAGE) {
            //异形标题 初始颜色透明
            if (!TextUtils.isEmpty(config.getGradualBgColor())) {
                // The bar gets the color but starts invisible, so onScrollChanged fades it in.
                // With hideTitle or showTitle set and a fakeView present, the color moves to
                // fakeView instead, and the bar turns transparent and fully opaque. hideTitleView
                // then routes scrolling to fakeView, and hideTitle also hides the title text until
                // the page scrolls down.
                titleView.setBackgroundColor(Color.parseColor(config.getGradualBgColor()));
                titleView.setAlpha(0);
                //显示title text
                if (config.isHideTitle()) {
                    if (fakeView != null) {
                        fakeView.setAlpha(0);
                        fakeView.setBackgroundColor(Color.parseColor(config.getGradualBgColor()));
                        hideTitleView = true;
                        showTitleText = false;
                        titleView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                        titleView.setAlpha(1);
                        mTvTitle.setVisibility(View.GONE);
                    }
                } else if (config.isShowTitle()) {
                    if (fakeView != null) {
                        fakeView.setAlpha(0);
                        fakeView.setBackgroundColor(Color.parseColor(config.getGradualBgColor()));
                        hideTitleView = true;
                        showTitleText = true;
                        titleView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                        titleView.setAlpha(1);
                    }
                }
            }
        }
    }

    private void setTitleText(String title) {
        if (mTvTitle != null) mTvTitle.setText(title);
    }

    /**
     * 统一设置文字颜色
     *
     * @param colorResult 颜色值
     */
    private void setTitleViewColor(String colorResult) {
        if (TextUtils.isEmpty(colorResult)) {
            return;
        }
        try {
            // Parses the color once and applies it to the title, back, close and share views and
            // to both right slots' icon and text. An unparsable string leaves every view
            // untouched, because parsing happens before any view changes.
            int originColor = Color.parseColor(colorResult);
            mTvTitle.setTextColor(originColor);
            mIvBack.setColorFilter(originColor);
            mIvClose.setColorFilter(originColor);
            mIvRight2.setColorFilter(originColor);
            mTvRight2.setTextColor(originColor);
            mIvRight1.setColorFilter(originColor);
            mTvRight1.setTextColor(originColor);
            mIvRight0.setColorFilter(originColor);
            mTvRight0.setTextColor(originColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示分享按钮
     */
    @Override
    public void enableShare(String url, boolean status) {
        // Showing the icon makes this fragment its click listener again, and hiding it also
        // removes the listener. It has no effect before initView binds the icon.
        if (mIvRight0 != null) {
            mIvRight0.setOnClickListener(status ? this : null);
            mIvRight0.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取分享标题
     *
     * @param url
     */
    @Override
    public String getShareTitle(String url) {
        // Looks up the title recorded for this URL. When that title is missing or empty, it falls
        // back to the first title the HashMap yields, in no set order: with {a: "Home"}, asking
        // for b returns "Home". It returns null when nothing has been recorded.
        String title = mTitleMap.get(url);
        if (TextUtils.isEmpty(title)) {
            if (!mTitleMap.isEmpty()) {
                Collection<String> list = mTitleMap.values();
                if (!list.isEmpty()) {
                    for (String t : list) {
                        title = t;
                        break;
                    }
                }
            }
        }
        return title;
    }

    public void enableShare(boolean status) {
        enableShare("", status);
    }

    public boolean showBackOrCloseView() {
        if (isH5Activity()) {
            return true;
        }
        // Outside the H5 activities the icon shows only when showTitleBackView equals "1", checked
        // first in the URL and then in the fragment arguments. With neither set, or with no
        // arguments, it stays hidden.
        return TextUtils.equals(CommonUtil.getUrlParam(mUrl, "showTitleBackView"), "1") ? true :
                getArguments() != null ? TextUtils.equals(getArguments().getString("showTitleBackView"), "1") : false;
    }

    /**
     * h5特殊头部效果，透明渐变
     *
     * @param scrollY
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Only full-page mode fades, and the target is fakeView when hideTitleView is set,
        // otherwise titleView. Above 300 the target is opaque and below 20 it is transparent; in
        // between, alpha is scrollY / 300, so 150 gives 0.5 and exactly 300 gives 1. The title
        // text shows in the middle and upper ranges, and near the top it is hidden again only when
        // showTitleText is false.
        if (this.titleView != null && statusState == TITLE_STATE_FULL_PAGE) {
            if (scrollY > 300) {
                //显示自定义view 和标题文字
                if (hideTitleView && fakeView != null) {
                    mTvTitle.setVisibility(View.VISIBLE);
                    fakeView.setAlpha(1);
                } else {
                    this.titleView.setAlpha(1);
                }
            } else if (scrollY < 20) {
                //隐藏自定义view
                if (hideTitleView && fakeView != null) {
                    if (!showTitleText) {
                        mTvTitle.setVisibility(View.GONE);
                    }
                    fakeView.setAlpha(0);
                } else {
                    this.titleView.setAlpha(0);
                }
            } else {
                if (hideTitleView && fakeView != null) {
                    mTvTitle.setVisibility(View.VISIBLE);
                    fakeView.setAlpha((1f * scrollY / 300));
                } else {
                    this.titleView.setAlpha((1f * scrollY / 300));
                }
            }
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        //通过记录当前页面的title，防止二级页面不自动设置
        mTitle = title;
        // The key is the WebView's own current URL, which onPageFinished later matches against its
        // url argument.
        mTitleMap.put(view.getUrl(), title);
        setTitleText(title);
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // Applies the new URL's hideTitle flag as soon as loading begins.
        handleUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Restores a title recorded earlier for this URL; a URL seen for the first time keeps
        // whatever onReceivedTitle set. The close icon is recomputed on every finished page, which
        // overrides an earlier controlLeftAction choice.
        if (mTitleMap.containsKey(url)) {
            mTitle = mTitleMap.get(url);
            setTitleText(mTitle);
        }
        mIvClose.setVisibility(showBackOrCloseView() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Always returns false so that the WebView loads the URL itself. Before that, a non-empty
        // URL without kwtarget=blank gets its hideTitle flag applied when its cmd parameter is
        // empty or equals share; any other cmd value leaves the bar alone.
        String str = CommonUtil.getUrlParam(url, "cmd");
        if (!TextUtils.isEmpty(url) && !url.contains("kwtarget=blank")) {
            if (TextUtils.isEmpty(str) || TextUtils.equals(str,"share")) {
                handleUrl(url);
            }
        }
        return false;
    }

    public void handleUrl(String url) {
        String tag = "hideTitle";
        if (!TextUtils.isEmpty(url)) {
            String hideTitle = CommonUtil.getUrlParam(url, tag);
            hideTitle(hideTitle);
        }
    }

    public void hideTitle(String hideTitle) {
        // Only the exact value "1" hides the bar. Any other value, null included, shows it and
        // keeps the divider hidden. titleView is used without a null check, so initView must have
        // run.
        if (TextUtils.equals(hideTitle, "1")) {
            isHideTitle = true;
            titleView.setVisibility(View.GONE);
        } else {
            isHideTitle = false;
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String message, JsPromptResult result) {
        return false;
    }

    @Override
    public void onMessageReceived(String data) {
    }

    @Override
    public void kwSelectStore(String jsCallBack, String jsProvider) {

    }

    @Override
    public void kwOpenAr(Object currentInstance, Bundle input) {

    }

    @Override
    public void kwSetKeyAndValue(String key, String value) {
        // Only wx_is_install and wx_insert_card are handled; any other key is ignored.
        if (TextUtils.equals("wx_is_install", key)) {
            queryWxIsInstall(value);
        } else if (TextUtils.equals("wx_insert_card", key)) {
            insertWxCard(value);
        }
    }

    /**
     * js 调用调用微信是否安装
     *
     * @param wxResultCallBackName 微信回调方法
     */
    private void queryWxIsInstall(String wxResultCallBackName) {
        // Asks the shared WX API whether the app is installed and passes the boolean to the page
        // function named by the value.
        IWXAPI wxapi = WxApiHolder.getApi(true);
        callBackForWxInstall(wxapi.isWXAppInstalled(), wxResultCallBackName);
    }

    private void insertWxCard(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Expects exactly "token,callbackName". "abc,onCard" registers onCard and sends a
        // WXInvoiceAuthInsert request with url abc. "abc" and "abc," both yield one part, since
        // split drops trailing empty strings, so nothing happens. ",onCard" registers the callback
        // but sends no request.
        String[] temp = s.split(",");
        if (temp.length != 2) {
            return;
        }
        String wxResultCallBackName = temp[1];
        if (!TextUtils.isEmpty(wxResultCallBackName)) {
            //设置微信小程序回调
            setWxInsertCardMethodName(wxResultCallBackName);
        }
        String otoken = temp[0];
        if (TextUtils.isEmpty(otoken)) {
            return;
        }
        IWXAPI wxapi = WxApiHolder.getApi(false);
        WXInvoiceAuthInsert.Req req = new WXInvoiceAuthInsert.Req();
        req.url = otoken;
        wxapi.sendReq(req);
    }

    /**
     * 唤起小程序
     *
     * @param filed
     */
    @Override
    public void openMiniProgramWithUserName(Bundle filed) {

    }

    @Override
    public void onLoadComplete(WebView webview) {
        // Enables the share icon again once the page reports that loading is complete.
        if (mIvRight0 != null) {
            mIvRight0.setEnabled(true);
        }
    }

    @Override
    public void transmitInfo(String type, String content) {

    }

    @Override
    public String kwQueryValueByKey(String key) {
        return null;
    }

    public void setImageView(String url, final ImageView imageView) {
        // Loads the icon as a bitmap through Glide, with full disk caching, and sizes the view to
        // it. The result is dropped if the activity is gone or finishing.
        Glide.with(mContext).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (resource != null) {
                    // 容纳图片的最大框（46dp）
                    int defalutLayoutHeight = DensityUtil.dpToPx(mContext, 46);
                    int defalutLayoutWidth = DensityUtil.dpToPx(mContext, 28);
                    // 图片内边距（15dp）
                    int padding = DensityUtil.dpToPx(mContext, 15);
                    // 根据图片大小进行宽高修改
                    int newLayoutHeight = defalutLayoutHeight;
                    int newLayoutWidth = Math.max(defalutLayoutHeight, (int) (resource.getWidth() * (1f * defalutLayoutWidth / resource.getHeight())));
                    // 修改布局
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = newLayoutWidth;
                    layoutParams.height = newLayoutHeight;
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Sets up one right-hand slot, which holds a text view and an icon, from the page's JSON. A
     * title takes priority: the text shows and the icon hides. Without a title an icon URL shows
     * the icon, and with neither both are hidden. Malformed JSON is logged and the slot stays as
     * it was.
     */
    private void controlRightAction(final TextView targetTV, final ImageView targetIv, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (targetTV == null || targetIv == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String imgname = jsonObject.optString("title");
            final String imgnmcolor = jsonObject.optString("titleColor");
            final String imgurl = jsonObject.optString("icon");
            final String link = jsonObject.optString("link");
            final String method = jsonObject.optString("method");
            final String methodAlways = jsonObject.optString("methodAlways");

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*****
                     * link 不为空时通过拦截器打开 link，否则加载 method
                     * methodAlways 总是加载
                     */
                    if (!TextUtils.isEmpty(link)) {
                        // A link goes through the interceptor chain, whose fallback opens it on
                        // the kwh5 route. Without a link, method is loaded into this WebView.
                        // methodAlways is loaded after either branch, even when a link was opened.
                        ComponentHub.getInstance().getInterceptor().intercept(KidH5FragmentWithTitle.this, link, null, new Interceptor() {
                            @Override
                            public boolean intercept(InterceptorProvider ip, String url, String from, Interceptor excludeSelf) {
                                RouterParamsBuilder builder = new RouterParamsBuilder();
                                builder.setUrl(url);
                                ComponentHub.getInstance().getRouter().kwOpenRouter(ip.provideContext(), "kwh5", builder.toBundle());
                                return true;
                            }
                        });
                    } else if (!TextUtils.isEmpty(method)) {
                        getWebView().loadUrl(method);
                    }
                    if (!TextUtils.isEmpty(methodAlways)) {
                        getWebView().loadUrl(methodAlways);
                    }
                }
            };

            if (!TextUtils.isEmpty(imgname)) {
                // Titles longer than six characters are cut to five plus an ellipsis, so
                // "Download" becomes "Downl...", while a six-character title is kept whole.
                targetTV.setText(imgname.length() > 6 ? imgname.substring(0, 5) + "..." : imgname);
                if (!TextUtils.isEmpty(imgnmcolor)) {
                    try {
                        // With a bad color string the text keeps its current color, and the button
                        // is still shown.
                        targetTV.setTextColor(Color.parseColor((imgnmcolor)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                targetTV.setOnClickListener(listener);
                targetTV.setVisibility(View.VISIBLE);
                targetIv.setOnClickListener(null);
                targetIv.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(imgurl)) {
                // Clears the old image first, because the new bitmap arrives asynchronously.
                targetIv.setImageResource(0);
                targetIv.setVisibility(View.VISIBLE);
                targetIv.setOnClickListener(listener);
                setImageView(imgurl, targetIv);
                targetTV.setOnClickListener(null);
                targetTV.setVisibility(View.GONE);
            } else {
                targetIv.setOnClickListener(null);
                targetIv.setVisibility(View.GONE);
                targetTV.setOnClickListener(null);
                targetTV.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void controlRightAction(Bundle input) {
        // button0 fills the first right slot and button1 the second; the share icon is handled
        // separately. A missing key yields null, and that slot stays unchanged.
        String rightAction = input.getString("button0");
        String rightAction2 = input.getString("button1");
        controlRightAction(mTvRight1, mIvRight1, rightAction);
        controlRightAction(mTvRight2, mIvRight2, rightAction2);
    }

    @Override
    public void copyText(String input, String successCallback, String errorCallback) {
        // Copies the text to the clipboard, using the text itself as the label. The two callback
        // arguments are shown as toast text rather than called, and the built-in messages are used
        // when they are empty. Empty input or a null context does nothing.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        if (mContext != null) {
            try {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(input, input);
                cmb.setPrimaryClip(clip);
                CommonUtil.showToast(mContext, TextUtils.isEmpty(successCallback) ? getString(R.string.text_copy_success) : successCallback);
            } catch (Throwable e) {
                CommonUtil.showToast(mContext, TextUtils.isEmpty(errorCallback) ? getString(R.string.text_copy_fail) : errorCallback);
            }
        }
    }

    /**
     * 根据 url 判断是否支持下拉刷新
     *
     * @param url 当前页面的url
     * @return 是否支持下拉刷新
     */
    @Override
    public boolean enableRefresh(String url) {
        // A null URL, or one that contains any domain fragment from the provider's disable list,
        // turns refresh off. Otherwise refresh is on unless the URL is empty or contains
        // refresh=no, so ?refresh=no on an unlisted domain gives false.
        H5Callbacks observable = null;
        boolean enable = false;
        if (ComponentHub.getInstance() != null) {
            observable = ComponentHub.getInstance().getWebViewProvider();
        }
        if (url != null && observable != null) {
            //黑名单 需要禁用下拉刷新的域名
            List<String> disableRefreshDomain = observable.getDisableRefreshDomains();
            if (disableRefreshDomain != null) {
                for (String postfix : disableRefreshDomain) {
                    if (url.contains(postfix)) {
                        return false;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(url) && !url.contains("refresh=no")) {
            enable = true;
        } else {
            //不刷新
            enable = false;
        }
        return enable;
    }

    @Override
    public boolean getKwDanMuStatus() {
        return DanmuUtil.isDanmuEnabled(mContext);
    }

    @Override
    public String getKwGps() {
        return null;
    }

    @Override
    public String kwDiskConfigLocal() {
        return null;
    }

    @Override
    public void kwDiskConfigRemote(String key) {

    }

    @Override
    public void hideNavigationBar(String urlString) {
    }

    @Override
    public void controlLeftAction(Bundle input) {
        // The close icon shows only when the visiable value is exactly "1" and showBackOrCloseView
        // allows it. On the next finished page, onPageFinished recomputes visibility without this
        // flag.
        String statusStr = input.getString("visiable");
        boolean isNotHide = TextUtils.equals("1", statusStr);
        //关闭 显示或者隐藏
        if (mIvClose != null) mIvClose.setVisibility(showBackOrCloseView() && isNotHide ? View.VISIBLE : View.GONE);
    }

    public String getRichText() {
        // Never returns null; an unset value reads as an empty string.
        return richText == null ? "" : richText;
    }

    @Override
    public void getgps() {
    }

    @Override
    public void chooseCity(String areaCode, String exaCode) {
    }

    public void openAlbum(String[] acceptTypes) {

    }

    public Uri resultForAlbum(Intent data) {
        // Returns null in this class, so an album result passes null to the pending callbacks
        // unless a subclass supplies a Uri.
        return null;
    }

    public void setH5CallBack(String h5CallBack) {
        this.h5CallBack = h5CallBack;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Single-file upload path: it keeps the callback for the TAKE_ALBUM result and opens the
        // album with the one accept type.
        this.uploadMsg = uploadMsg;
        openAlbum(new String[]{acceptType});
    }

    @Override
    public void saveImagesWithQr(List<ImageBarBean> mImageBarBeanList) {

    }

    @Override
    public void saveImageWithBase64(String base64Content) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser result goes only to filePathCallback, which is then cleared so that a later
        // chooser starts fresh. A cancelled pick delivers null, because the WebView expects every
        // chooser request to be answered.
        if (requestCode == TAKE_FILE) {
            if (filePathCallback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(results);
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
            return;
        } else if (requestCode == TAKE_ALBUM) {
            // The album result goes to whichever callback is pending, wrapped in a one-element
            // array for the multi-file form, or as null when no Uri came back. Unlike the
            // TAKE_FILE branch, it does not clear either callback field.
            Uri uri = resultForAlbum(data);
            if (uploadMsg != null) {
                uploadMsg.onReceiveValue(uri);
            }
            if (filePathCallback != null) {
                Uri[] results = uri != null ? new Uri[]{uri} : null;
                filePathCallback.onReceiveValue(results);
            }
            return;
        }
        else if (data != null && requestCode == 5 && !TextUtils.isEmpty(h5CallBack)) {
            // Request code 5 applies only when result data exists and h5CallBack has been set. A
            // missing data extra is sent as an empty string.
            String result = data.getStringExtra("data");
            // 转义后作为 js 字符串参数传入
            String value = result == null ? "" : result.replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are escaped before quotes so that the backslash added in front of a
            // quote is not doubled. With the stored name cb, the result a'b\c becomes
            // javascript:cb('a\'b\\c').
            WebViewJsUtil.evaluateJs(String.format("javascript:" + h5CallBack + "('%s')", value), getWebView());
        }
    }


    @Override
    public void onClick(View v) {
        // Share opens through openShare(0). Close asks for confirmation and finishes the host
        // activity only on yes. Back goes through onBackPressed.
        int id = v.getId();
        if (id == R.id.iv_h5_share) {
            openShare(0);
        } else if (id == R.id.iv_h5_cancel) {
            ConfirmDialog.create("是否关闭当前页面？", "是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }, "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show(getChildFragmentManager(), null);
        } else if (id == R.id.iv_h5_back) {
            onBackPressed();
        }
    }

    /**
     * 当系统的屏幕旋转需要根据内部的方向进行处理
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Portrait clears the fullscreen flag and forces the status bar to show; landscape does
        // the reverse. This goes with the sensor rotation allowed while fullscreen content plays.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        String[] acceptTypes = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        if (fileChooserParams != null && fileChooserParams.isCaptureEnabled()) {
            String type = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : null;
            if ("video/*".equals(type)) {
                String path = CaptureFileFactory.createFile(mContext, null, ".mp4");
                AppActivityResultUtil.takeVideo(getActivity(), path, 0, new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri result) {
                        if (result != null) {
                            LogUtil.log("take video uri: " + result);
                            filePathCallback.onReceiveValue(new Uri[]{result});
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                });
            } else {
                String path = CaptureFileFactory.createFile(mContext, null, ".jpg");
                AppActivityResultUtil.takePhoto(getActivity(), path, new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri result) {
                        if (result != null) {
                            LogUtil.log("take picture uri: " + result);
                            filePathCallback.onReceiveValue(new Uri[]{result});
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                });
            }
            return true;
        }

        // Otherwise, if any accept type contains any supported file type as a substring, the
        // system chooser opens and its result returns under TAKE_FILE. Every other request goes to
        // openAlbum. Returning true tells the WebView the callback will be answered.
        if (acceptTypes != null) {
            String[] supportTypes = FileTypes.instance.getFileType();
            for (String acceptType : acceptTypes) {
                for (String supportType : supportTypes) {
                    if (acceptType.contains(supportType)) {
                        return openFileChooserActivity(fileChooserParams);
                    }
                }
            }
        }
        openAlbum(acceptTypes);
        return true;
    }

    private boolean openFileChooserActivity(WebChromeClient.FileChooserParams fileChooserParams) {
        // If no app can handle the chooser intent, the pending callback is dropped, a toast is
        // shown and false is returned to the WebView.
        Intent intent = fileChooserParams.createIntent();
        try {
            startActivityForResult(intent, TAKE_FILE);
            return true;
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            Toast.makeText(getActivity(), "Cannot open file chooser", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the location manager before the base class tears down, and only if a location
        // was ever requested.
        if (locationManager != null) {
            locationManager.release();
        }
        super.onDestroy();
    }
}
