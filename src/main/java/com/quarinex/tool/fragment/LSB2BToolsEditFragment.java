/*
 * Shows every tool menu grouped under tabs, lets the user toggle tools into a capped custom menu,
 * and then either saves that selection or opens a tool search, depending on the edit flag passed
 * in the arguments. onViewCreated reads the arguments. onActivityCreated builds the title bar,
 * adapter and listeners, then asks the presenter to load; the presenter answers through
 * onLoadToolsSuccess or onLoadToolsFailed, which fill the tab strip and list and switch between
 * the state layout and the content. The tab strip and list stay in step both ways: scrolling
 * selects a tab, and picking a tab scrolls the list. toolsModel is the shared state that item
 * toggling edits and saving sends back.
 */
package com.quarinex.tool.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralezo.behaviortrack.BehaviorTrackManager;
import com.quarinex.basic.view.empty.StateLayout;
import com.quarinex.common.base.BSBaseFragment;
import com.quarinex.common.decoration.SpacesItemDecoration;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.function.event.LSMenuAddEvent;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.component.view.titlebar.BaseTitleBarAction;
import com.quarinex.component.view.titlebar.TitleBarAction;
import com.quarinex.module_tool.R;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.quarinex.tool.adapter.LSB2BToolsAdapter;
import com.quarinex.tool.model.LSB2BToolsBaseModel;
import com.quarinex.tool.model.LSB2BToolsItemModel;
import com.quarinex.tool.model.LSB2BToolsMenuModel;
import com.quarinex.tool.model.LSB2BToolsModel;
import com.quarinex.tool.model.LSB2BToolsTabItemModel;
import com.quarinex.tool.model.LSB2BToolsTabModel;
import com.quarinex.tool.presenter.LSB2BToolsContract;
import com.quarinex.tool.presenter.LSB2BToolsPresenter;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;
import com.quarinex.tool.view.LSB2BToolsTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

import app.config3.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the presenter's view and as the tab and menu listener, and it is
 * registered with both the tab layout and the adapter.
 */
public class LSB2BToolsEditFragment extends BSBaseFragment<LSB2BToolsContract.View, LSB2BToolsPresenter>
        implements LSB2BToolsContract.View, LSB2BToolsTabLayout.OnTabSelectedListener,
        LSB2BToolsCustomMenuLayout.OnMenuItemClickListener {
    /**
     * The custom menu cap, checked once after a load and again on each toggle in onMenuItemSelect.
     */
    public static final int MAX_CUSTOM_MENU_COUNT = 100;
    public TitleBarLayout titleBar;
    public LinearLayout contentLayout;
    public LSB2BToolsTabLayout tabLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StateLayout stateLayout;
    private String title;
    /**
     * Stays true only when there is no arguments bundle; with a bundle that lacks the key,
     * getBoolean yields false.
     */
    private boolean editState = true;
    private String h5CallBack;
    public LSB2BToolsAdapter adapter;
    private String appTabCodes;
    public LSB2BToolsModel toolsModel;
    /**
     * Cleared whenever a load is requested and set again by a successful load or onDataReady; the
     * save action does nothing while it is false.
     */
    public boolean dataLoaded;
    /**
     * Keeps the tab strip on the tab whose menu section is at the top of the list.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            if (toolsModel == null || toolsModel.getTab() == null) {
                return;
            }

            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Passes the list's current height to the adapter on every scroll, before the top item
            // is looked up.
            adapter.setTopHeight(recyclerView.getHeight());
            // Finds the child covering a point just below the list's top edge; when that point
            // falls in a decoration gap no child is found and the first-visible position is kept.
            View view = recyclerView.findChildViewUnder(0, 0.01f);
            if (view != null) {
                firstVisiblePosition = recyclerView.getChildLayoutPosition(view);
            }
            LSB2BToolsItemModel itemModel = adapter.getItemModel(firstVisiblePosition);
            // Only menu section rows move the tab; other row types leave the selection as it is.
            if (itemModel instanceof LSB2BToolsMenuModel) {
                List<LSB2BToolsTabItemModel> tabItemModels = toolsModel.getTab().getItem();
                // Counts the tabs before the one whose menu model is this same object; if none
                // matches, the count ends at the tab total, so 3 tabs with no match give 3.
                int selectedPosition = 0;
                for (LSB2BToolsTabItemModel tabItemModel : tabItemModels) {
                    if (tabItemModel.getMenuModel() == itemModel) {
                        break;
                    }
                    selectedPosition++;
                }
                tabLayout.setTabPosition(selectedPosition);
            }
        }
    };

    private void setupViews() {
        // In edit state the right action is a text save button; otherwise it is a search icon.
        BaseTitleBarAction rightAction =
                editState
                        ? new TitleBarAction("保存") {
                    @Override
                    public View getActionView(ViewGroup parent) {
                        TextView actionView = (TextView) super.getActionView(parent);
                        // Uses the configured title bar text color when one is set, and white
                        // otherwise.
                        if (!TextUtils.isEmpty(AppConfig.getTitleBarTextColor())) {
                            actionView.setTextColor(Color.parseColor(AppConfig.getTitleBarTextColor()));
                        } else {
                            actionView.setTextColor(getResources().getColor(android.R.color.white));
                        }
                        actionView.setPadding(20, 0, 20, 0);
                        return actionView;
                    }

                    @Override
                    public void performAction(View view) {
                        if (!dataLoaded) {
                            return;
                        }
                        mPresenter.saveTools(toolsModel);
                    }
                }
                        : new TitleBarAction(!TextUtils.isEmpty(AppConfig.getTitleBarTextColor()) ? R.drawable.tool_icon_small_search : R.drawable.tool_icon_search_new) {

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new ViewGroup.LayoutParams(DensityUtil.dip2px(50f), ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    @Override
                    public void performAction(View view) {
                        if (toolsModel == null) {
                            return;
                        }
                        // Opens the search screen with every menu item and the same tab codes, so
                        // search results can be shown under the same tab setup.
                        Router.getInstance().build("lssearchtools")
                                .withParcelableArrayList("menuItems", toolsModel.getAllMenu())
                                .withString("key_appTabCodes", appTabCodes)
                                .navigation(mContext);
                    }
                };
        TitleBarUtil.initTitleBar(titleBar, getActivity(), "全部工具", rightAction, true);
        StatusBarUtil.setStatusBarBackground(
                getActivity(),
                titleBar,
                com.quarinex.module_tool.R.drawable.bzui_titlebar_background,
                false);
        // Any non-empty setting switches the status bar to dark mode.
        if (!TextUtils.isEmpty(AppConfig.getTitleBarSystemDark())) {
            StatusBarUtil.setDarkMode(getActivity());
        }

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::refreshData);
        recyclerView.addOnScrollListener(scrollListener);
        // Pull to refresh starts only when the list cannot scroll further up and is not shifted
        // upward; load more is always refused.
        refreshLayout.setScrollBoundaryDecider(
                new ScrollBoundaryDecider() {

                    @Override
                    public boolean canRefresh(View content) {
                        return !recyclerView.canScrollVertically(-1)
                                && recyclerView.getTranslationY() >= 0;
                    }

                    @Override
                    public boolean canLoadMore(View content) {
                        return false;
                    }
                });
    }

    private void refreshData(RefreshLayout refreshLayout) {
        mPresenter.loadTools();
        // Cleared so that the save action waits for the reloaded model.
        dataLoaded = false;
    }

    /**
     * Hides the content and shows the loading view again before reloading after an error.
     */
    private void onRetry(View view) {
        contentLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.showLoadingView();
        mPresenter.loadTools();
    }

    @Override
    public LSB2BToolsPresenter createPresenter() {
        // Builds the presenter with the tab codes string from the arguments, the same key that
        // onViewCreated later stores in appTabCodes.
        return new LSB2BToolsPresenter(getArguments().getString("key_appTabCodes"));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Reloads the tools after a login event and blocks saving until the new data arrives.
        mPresenter.loadTools();
        dataLoaded = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tool_fragment_edit_tool;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(R.id.tbl_title);
        contentLayout = view.findViewById(R.id.ll_content);
        tabLayout = view.findViewById(R.id.tl_layout);
        refreshLayout = view.findViewById(R.id.srl_layout);
        recyclerView = view.findViewById(R.id.rv_content);
        stateLayout = view.findViewById(R.id.st_state_layout);
        Bundle bundle = getArguments();
        // 接收参数
        if (bundle != null) {
            title = bundle.getString("title");
            h5CallBack = bundle.getString("h5CallBack");
            // The edit flag must be read here, before onActivityCreated creates the adapter and
            // title bar from it.
            editState = bundle.getBoolean("isEditState");
            appTabCodes = bundle.getString("key_appTabCodes");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so login events arrive only while the
        // view exists.
        EventBusHelper.register(this);
        setupViews();
        adapter = new LSB2BToolsAdapter(mContext, editState);
        adapter.setOnTabSelectedListener(this);
        adapter.setOnMenuItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Adds 12dp of spacing as the decoration; the scroll listener's top-edge lookup can land
        // in these gaps.
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(0, DensityUtil.dip2px(12f)));
        refreshLayout.setEnableLoadMore(false);
        tabLayout.setOnTabSelectedListener(this);
        // The first load starts with the loading view shown and the content hidden until a
        // callback decides what to show.
        mPresenter.loadTools();
        dataLoaded = false;
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.showLoadingView();
        contentLayout.setVisibility(View.GONE);
        stateLayout.setOnRetryClickListener(this::onRetry);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is tied to the fragment's lifecycle; a change redraws the list only while
        // the fragment is visible and the list has rows.
        BehaviorTrackManager.getInstance().getMarkCountLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.e("监听", "change");
                if (!isVisible()) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        // Drops this fragment's mark count observers when the view goes away.
        BehaviorTrackManager.getInstance().getMarkCountLiveData().removeObservers(this);
    }

    @Override
    public void setOrderNumber(Map<String, String> map) {
    }

    @Override
    public void onLoadToolsSuccess(LSB2BToolsModel model) {
        refreshLayout.finishRefresh();
        this.toolsModel = model;
        List<LSB2BToolsItemModel> lsb2BToolsItemModels = model.parseOnlyMenuItems();
        // A null menu list or a null tab model clears the list and shows the empty view, leaving
        // saving disabled.
        if (lsb2BToolsItemModels == null) {
            adapter.setData(new ArrayList<>());
            stateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            stateLayout.showEmptyView();
            return;
        }
        LSB2BToolsTabModel tabModel = model.getTab();
        if (tabModel == null) {
            adapter.setData(new ArrayList<>());
            stateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            stateLayout.showEmptyView();
            return;
        }
        List<LSB2BToolsBaseModel> customMenuModels = toolsModel.getCustomMenu();
        // Disables adding once the loaded custom menu is at or over the cap; this method only ever
        // disables it, and onMenuItemSelect can enable it again.
        if (customMenuModels != null && customMenuModels.size() >= MAX_CUSTOM_MENU_COUNT) {
            adapter.setAddEnabled(false);
        }
        // The tabs are set before the list data so that scroll syncing can find the tab for each
        // menu row.
        tabLayout.setItems(tabModel.getItem());
        adapter.setData(lsb2BToolsItemModels);
        dataLoaded = true;
        // A model that parses to zero rows still shows the empty view, even though dataLoaded is
        // now true.
        if (adapter.getItemCount() > 0) {
            stateLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            stateLayout.showContentView();
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            stateLayout.showEmptyView();
        }
    }

    @Override
    public void onTabUnselected(LSB2BToolsTabItemModel item, int position) {
    }

    @Override
    public void onTabSelected(LSB2BToolsTabItemModel itemModel, int selectedItemPosition) {
        // Selecting a tab and tapping the selected tab again both scroll the list to that tab's
        // section.
        onTabReselected(itemModel, selectedItemPosition);
    }

    @Override
    public void onTabReselected(LSB2BToolsTabItemModel itemModel, int selectedItemPosition) {
        if (recyclerView == null || itemModel == null || itemModel.getMenuModel() == null) {
            return;
        }
        // The menu model's position is taken as its row index in the adapter.
        int position = itemModel.getMenuModel().getPosition();
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int offset = recyclerView.getPaddingTop();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        View child = layoutManager.findViewByPosition(position);
        // An off-screen or not yet laid out row is jumped to with the top padding as its offset; a
        // visible row is scrolled by its top, so a row at 240px moves up 240px.
        if (position < first || position > last || child == null) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            recyclerView.scrollBy(0, child.getTop());
        }
    }

    @Override
    public void onSaveSuccess() {
        // Reports the save together with the callback string received in the arguments, returns
        // result code 1000 to the hosting activity, and then closes it.
        EventBusHelper.post(new LSMenuAddEvent(constant.ToolConstants.MENU_SAVED, h5CallBack));
        if (getActivity() != null) {
            getActivity().setResult(1000);
        }
        finishActivity();
    }

    @Override
    public void onDataReady() {
        // Lets the save action work without a full reload.
        dataLoaded = true;
    }

    @Override
    public void onLoadToolsFailed() {
        refreshLayout.finishRefresh();
        // A failed load keeps the rows already shown; the error view with retry appears only when
        // the list is empty.
        if (adapter.getItemCount() > 0) {
            stateLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            stateLayout.showContentView();
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            stateLayout.showErrorView();
        }
    }

    @Override
    public void onSaveFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onMenuItemClick(View view, LSB2BToolsBaseModel itemData) {
        if (itemData == null || toolsModel == null) {
            return;
        }
        // A positive local image resource marks the entry as a "more" item, which skips the
        // privilege check below.
        boolean isMore = itemData.getLocalImageRes() > 0;
        JSONObject object = new JSONObject();
        // Builds the click tracking payload; a JSON error is only printed, and the click goes on
        // to the dialog or navigation.
        try {
            object.put("pitname", itemData.getText());
            object.put("stcatename", itemData.getStcatename());
            trackOnItemClick(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty privilege type other than "0" shows a one-button dialog instead of opening
        // the tool.
        if (!isMore && !TextUtils.isEmpty(itemData.getPrivilegeType()) && !"0".equals(itemData.getPrivilegeType())) {
            BaseConfirmDialog baseConfirmDialog = BaseConfirmDialog.newInstance("您暂未开通访问！").setShowCancel(false);
            baseConfirmDialog.show(getChildFragmentManager(), getTag());
        } else {
            // Opens the tool's link and passes a tracking model built from the item's limit id and
            // text.
            Router.getInstance().build(itemData.getLink()).withParcelable("behavior_track_model", new BehaviorTrackModel("打开", itemData.getLimitId(), itemData.getText())).navigation(mContext);
        }
    }

    public void trackOnItemClick(String pitName) {
        // The JSON payload is sent to Monitor as the single string argument and recorded under the
        // parameter name "param".
        String[] values = {String.valueOf(pitName)};
        Monitor.onMonitorMethod(this, "com.quarinex.tool.fragment.LSB2BToolsEditFragment",
                "com.quarinex.tool.fragment.LSB2BToolsEditFragment", "trackOnItemClick", false, new Object[]{pitName},
                new Class[]{String.class}, void.class, 0, "全部工具-点击icon入口",
                "150489", "800588", "0001", new String[]{"param"}, values, new String[]{"$1"});
    }

    @Override
    public boolean onMenuItemSelect(LSB2BToolsBaseModel data) {
        // The return value tells the adapter whether the toggle may proceed; false means no change
        // was made.
        if (toolsModel == null || data == null || adapter == null) {
            return false;
        }
        List<LSB2BToolsBaseModel> customMenu = toolsModel.getCustomMenu();
        // A missing custom menu is created and stored in the model, so items added now are
        // included when the model is saved.
        if (customMenu == null) {
            customMenu = new ArrayList<>();
            toolsModel.setCustomMenu(customMenu);
        }
        int count = customMenu.size();
        // Removing an item is always performed, and the result reports whether adding is still
        // allowed, which is true once the list is below the cap.
        if (data.isSelected()) {
            data.changeSelectedState();
            customMenu.remove(data);
            boolean enableCheck = customMenu.size() < MAX_CUSTOM_MENU_COUNT;
            adapter.setAddEnabled(enableCheck);
            return enableCheck;
        } else {
            // At the cap the add is refused with a toast. Below it the add succeeds, so going from
            // 99 to 100 entries returns true but disables further adds.
            if (count >= MAX_CUSTOM_MENU_COUNT) {
                showToast("首页最多添加100个应用");
                adapter.setAddEnabled(false);
                return false;
            }
            data.changeSelectedState();
            customMenu.add(data);
            boolean enableCheck = customMenu.size() < MAX_CUSTOM_MENU_COUNT;
            adapter.setAddEnabled(enableCheck);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tracking counts on return only when the list already has rows; the count
        // change then reaches the observer set up in onCreate.
        if (adapter.getItemCount() > 0) {
            BehaviorTrackManager.getInstance().refreshCount();
        }
    }
}
