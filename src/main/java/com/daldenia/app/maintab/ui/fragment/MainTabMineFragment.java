/*
 * Builds the "mine" tab: a pull-to-refresh list under a header with avatar, name, shop name and a
 * background image, and a title bar that fades in as the list scrolls. A refresh or a login event
 * calls reloadData, which fills the name and avatar from the cached LoginManager model and then
 * asks the presenter for config. The presenter answers through setMineConfig, which binds shop
 * info from item 0, syncs the cached login model, loads the background from item 1 and passes the
 * rest to the list. The scroll listener adds up offsetY, and both the title alpha and the header's
 * negative top margin come from it. Tab-hint, hide/show and pause/resume changes are reported to
 * Monitor as enter and exit calls.
 */
package com.daldenia.app.maintab.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.common.base.BSBaseFragment;
import com.quarinex.common.decoration.SpacesItemDecoration;
import com.quarinex.common.function.event.LSUserModelEvent;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.mine.model.LTMineTaskList;
import com.quarinex.mine.model.MineBgImageModel;
import com.quarinex.mine.model.SdeerMineModel;
import com.quarinex.monitor.Monitor;
import com.daldenia.app.maintab.R;
import com.daldenia.app.maintab.mvp.MainTabMineContract;
import com.daldenia.app.maintab.mvp.MainTabMinePresenter;
import com.daldenia.app.maintab.ui.adapter.MainTabMineAdapter;
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.daldenia.component.util.image.ImageLoader;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MainTabMineFragment extends BSBaseFragment<MainTabMineContract.View, MainTabMineContract.Presenter>
        implements MainTabMineContract.View {

    /**
     * View fields are null until initView assigns them, so every method that touches them depends
     * on initView having run.
     */
    public ImageView ivPic;
    public TextView tvShopName;
    public TextView tvTitle;
    public View tblTitle;
    public BBSRecyclerView bbsRecyclerView;
    public View clTopBg;
    public ImageView ivBg;
    public TextView tvName;
    public TextView tvIdentity;

    /**
     * 滚动的偏移量
     */
    private int offsetY = 0;

    @Override
    public MainTabMineContract.Presenter createPresenter() {
        return new MainTabMinePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    /**
     * Calls super.initView first, then binds each view field by id from the inflated layout.
     */
    @Override
    public void initView(@Nullable View view) {
        super.initView(view);
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tblTitle = view.findViewById(R.id.tbl_title);
        bbsRecyclerView = (BBSRecyclerView) view.findViewById(R.id.bbs_recyclerView);
        clTopBg = view.findViewById(R.id.cl_top_bg);
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvIdentity = (TextView) view.findViewById(R.id.tv_identity);
    }

    /**
     * Sets up the title fade, the header click listeners and the list once the views from initView
     * exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        bindEvent();
        setRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the event bus so both onEventMainThread subscribers, for LSUserModelEvent
        // and LoginEvent, receive events on the main thread.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSUserModelEvent event) {
        // Only events keyed "head" are handled; their value is loaded into the avatar, with
        // def_avatar passed as the default image.
        if (TextUtils.equals(event.getKey(), "head")) {
            ImageLoader.loadImage(event.getValue(), ivPic, R.drawable.def_avatar, null);
        }
    }

    /**
     * 初始化标题和滚动逻辑
     */
    private void initTitle() {
        tvTitle.setText("我的");
        // Starts fully transparent because offsetY starts at 0, the top of the list.
        setTitleAlpha(0);
        bbsRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll distance, in pixels, over which the title goes from transparent to opaque.
            private int alphaHeight = 300;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so offsetY holds the net scroll; the clamp keeps it at 0 or above.
                offsetY += dy;
                offsetY = Math.max(offsetY, 0);
                // Once the list cannot scroll up it is at the top, so the offset is reset to 0 to
                // discard drift from the summed dy values.
                if (!bbsRecyclerView.getRecyclerView().canScrollVertically(-1)) {
                    offsetY = 0;
                }
                // Maps offsetY linearly onto alpha over alphaHeight: an offset of 150 gives (150 /
                // 300) * 255 = 127.5, cast to 127; an offset over 300 stays at 255.
                int alpha = 255;
                if (offsetY <= 0) {
                    alpha = 0;
                } else if (offsetY <= alphaHeight) {
                    alpha = (int) ((((float) (offsetY)) / alphaHeight) * 255);
                }
                setTitleAlpha(alpha);
                // Moves the header up with the content: an offset of 120 gives a top margin of
                // -120, and the min with 0 keeps the margin at 0 or below.
                setTopMargin(Math.min(-offsetY, 0));
            }
        });
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        // Avatar and name both lead to the same profile action.
        ivPic.setOnClickListener(v -> onProfileClick(v));
        tvName.setOnClickListener(v -> onProfileClick(v));
    }

    /**
     * 配置RecyclerView
     */
    private void setRecyclerView() {
        RecyclerView recyclerView = bbsRecyclerView.getRecyclerView();
        // Top padding of 124dp keeps the first item below the header area; SpacesItemDecoration
        // receives 12dp as its second argument.
        recyclerView.setPadding(0, DensityUtil.dip2px(124.0F), 0, 0);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dip2px(12.0F)));
        // A refresh request calls reloadData and ignores its flag and number arguments.
        bbsRecyclerView.setBBSAdapter(new MainTabMineAdapter(getActivity(), this))
                .setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setAutoLoadEnabled(true)
                .setOnLoadListener(new AbsBBSRecyclerView.OnLoadListener() {
                    @Override
                    public void sendRequestData(boolean b, int i) {
                        reloadData();
                    }

                    @Override
                    public void sendRequestLoadMoreData(int i) {

                    }
                }).build();
        // Passes each touch on the list to the header view as well; returning false leaves the
        // list's own touch handling unchanged.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clTopBg.dispatchTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * 绑定店铺信息
     */
    private void bindShopInfo(SdeerMineModel sdeerMineModel) {
        // The identity badge shows only when shopManagerFlag is set, and the shop name row is
        // hidden when storeName is null or empty.
        tvIdentity.setVisibility(sdeerMineModel.shopManagerFlag ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(sdeerMineModel.storeName)) {
            tvShopName.setText(sdeerMineModel.storeName);
            tvShopName.setVisibility(View.VISIBLE);
        } else {
            tvShopName.setVisibility(View.GONE);
        }
    }

    /**
     * 个人中心按钮跳转
     */
    private void onProfileClick(View view) {
        // Opens the user-info route on the app host only when both the hub and its router are
        // present.
        if (ComponentHub.getInstance() != null && ComponentHub.getInstance().getRouter() != null) {
            ComponentHub.getInstance().getRouter().kwOpenRouter(mContext, UrlConstants.HostUrls.appHost + "?cmd=lsuserinfo");
        }
        clearPendingState();
    }

    private void clearPendingState() {
    }

    /**
     * 数据重载，更新用户信息
     */
    private void reloadData() {
        // Shows the cached login data at once, then requests fresh config, which comes back
        // through setMineConfig.
        refreshUserInfo();
        mPresenter.loadMineConfig();
    }

    private void refreshUserInfo() {
        LSLoginInfoModel lsLoginInfoModel = LoginManager.getInstance().getLsLoginInfoModel();
        // With no cached login model, the name and avatar keep whatever they show now.
        if (lsLoginInfoModel == null) {
            return;
        }
        tvName.setText(lsLoginInfoModel.getName());
        ImageLoader.loadImage(lsLoginInfoModel.getPicUrl(), ivPic, R.drawable.def_avatar, null);
    }

    /**
     * 加载背景
     */
    private void loadBackgroundImage(LTMineTaskList ltMineTaskList) {
        // If either the task list or its bgimage is missing, ivBg is left as it is.
        if (ltMineTaskList == null) {
            return;
        }
        MineBgImageModel bgImageModel = ltMineTaskList.getBgimage();
        if (bgImageModel == null) {
            return;
        }
        // Loads the image as a Bitmap into ivBg. On failure, mine_top_bg is set as the view's
        // background, not as its image.
        Glide.with(getActivity()).asBitmap().load(bgImageModel.getImage()).into(new BitmapImageViewTarget(ivBg) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                if (bitmap != null && ivBg != null) {
                    ivBg.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (ivBg != null) {
                    ivBg.setBackgroundResource(R.drawable.mine_top_bg);
                }
            }
        });
    }

    /**
     * 设置Title透明度和字体颜色
     */
    private void setTitleAlpha(int alpha) {
        // The title text is black at the given alpha, and the title bar's gradient background uses
        // the same alpha.
        tvTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
        StatusBarUtil.setStatusBarBackground(getActivity(), tblTitle, R.drawable.mine_titlebar_gradient_bg, alpha, true);
        // Above 128, just over half opaque, the status bar mode is set with TRUE. At 128 or below
        // it is set with FALSE.
        if (alpha > 128) {
            setStatusBarMode(Boolean.TRUE);
        } else {
            setStatusBarMode(Boolean.FALSE);
        }
    }

    /**
     * 设置头部背景margin
     */
    private void setTopMargin(int margin) {
        // Requires clTopBg's layout params to be MarginLayoutParams. setLayoutParams, which
        // requests a layout pass, runs only when the margin actually changes, so scroll events
        // with the same margin skip it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clTopBg.getLayoutParams();
        if (layoutParams.topMargin != margin) {
            layoutParams.topMargin = margin;
            clTopBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ignores a login event that arrives before initView has bound the list; otherwise it reloads
     * user info and config.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (bbsRecyclerView == null) {
            return;
        }
        reloadData();
    }

    @Override
    public void setMineConfig(List<Object> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            // Expects item 0 to be a SdeerMineModel; the cast throws ClassCastException on any
            // other type.
            SdeerMineModel sdeerMineModel = (SdeerMineModel) dataList.get(0);
            bindShopInfo(sdeerMineModel);
            LSLoginInfoModel lsLoginInfoModel = LoginManager.getInstance().getLsLoginInfoModel();
            // The cached model is rewritten and redrawn only when the server's name or avatar URL
            // differs from it; matching values skip refreshUserInfo.
            if (lsLoginInfoModel != null && (!TextUtils.equals(lsLoginInfoModel.getName(), sdeerMineModel.name)
                    || !TextUtils.equals(lsLoginInfoModel.getPicUrl(), sdeerMineModel.headPicUrl))) {
                lsLoginInfoModel.setName(sdeerMineModel.name);
                lsLoginInfoModel.setPicUrl(sdeerMineModel.headPicUrl);
                refreshUserInfo();
            }
        }
        // 如果存在背景图等配置
        LTMineTaskList ltMineTaskList;
        // Item 1, when present, must be an LTMineTaskList that carries the background.
        if (dataList != null && dataList.size() > 1) {
            ltMineTaskList = (LTMineTaskList) dataList.get(1);
            loadBackgroundImage(ltMineTaskList);
        }
        // 首项为用户信息，其余交给列表展示
        List<Object> mineDataList = null;
        // With two or more items, item 0 is dropped: [shop, tasks, a, b] becomes [tasks, a, b], a
        // subList view backed by dataList. With null, zero or one item, dataList is passed on
        // unchanged.
        if (dataList != null && dataList.size() > 1) {
            mineDataList = dataList.subList(1, dataList.size());
        } else {
            mineDataList = dataList;
        }
        // Hands the items to the list through its execute listener, then reports completion.
        bbsRecyclerView.getBbsExecuteListener().executeSuccess(mineDataList);
        bbsRecyclerView.getBbsExecuteListener().executeComplete();
    }

    /**
     * Becoming visible sets the status bar mode with FALSE. Monitor enter and exit fire only while
     * resumed, so hint changes before that are covered by the check in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setStatusBarMode(Boolean.FALSE);
        }
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment",
                    "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0,
                    "\u4e2a\u4eba\u4e2d\u5fc3", "150490", "150490", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment",
                    "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0,
                    "\u4e2a\u4eba\u4e2d\u5fc3", "150490", "150490", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    /**
     * Hiding reports a Monitor exit and showing reports an enter; there is no resumed check here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment",
                    "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "\u4e2a\u4eba\u4e2d\u5fc3", "150490", "150490", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment",
                    "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "\u4e2a\u4eba\u4e2d\u5fc3", "150490", "150490", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    /**
     * Reports an exit only when the fragment is both shown and hint-visible, so a tab hidden by
     * either means records nothing on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment",
                    "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment", "onPause", false, new Object[0], null,
                    void.class, 0, "\u4e2a\u4eba\u4e2d\u5fc3", "150490", "150490", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    /**
     * Mirrors onPause, reporting an enter under the same shown and hint-visible condition.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment",
                    "com.daldenia.app.maintab.ui.fragment.MainTabMineFragment", "onResume", false, new Object[0], null,
                    void.class, 0, "\u4e2a\u4eba\u4e2d\u5fc3", "150490", "150490", "0001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }
}
