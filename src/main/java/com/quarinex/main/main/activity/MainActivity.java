/*
 * Builds the main screen in code: a fragment container that fills the space and a tab bar under
 * it. onCreate wires the shared MainViewModel and then calls loadTabs. loadTabs fetches and parses
 * the tab config, then hands it to showTabs on the main thread, or to showLoadError, whose retry
 * calls loadTabs again. showTabs drops fragments left under the same tags, builds one tab per
 * usable entry, selects the first and loads the store name. selectTab swaps fragments by hide and
 * show, so each tab keeps its state.
 */
package com.quarinex.main.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quarinex.cms.config.PollingConfig;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.main.MainViewModel;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.main.main.model.MainTabItemModel;
import com.quarinex.main.main.model.MainTabModel;
import com.quarinex.mine.model.StoreDetailNew;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import app.config3.AppConfig;
import cms.ApiObservable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import router.Route;
import service.MineApiService;

/**
 * The main screen: bottom tabs from the tab config ("apptab" of the published launch config),
 * each tab the fragment its route ("url") names, created through the router with the tab's
 * resource code as "key_appTabCodes". Once the tabs are shown it loads the user's belonging store
 * into the {@link MainViewModel} the tabs share, and again whenever a tab asks for it.
 */
@Route(path = "main")
public class MainActivity extends AppCompatActivity {

    /**
     * tabs, fragments and tabViews are parallel lists: index i in each is the same tab, and only
     * entries whose route produced a Fragment are kept.
     */
    private final List<MainTabItemModel> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private LinearLayout tabBar;
    private int containerId;
    /**
     * -1 means no tab is shown yet, so selectTab has nothing to hide on the first call.
     */
    private int current = -1;
    private MainViewModel mainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // A generated id lets fragment transactions target the container, since the layout is
        // built in code without XML ids.
        containerId = View.generateViewId();
        container.setId(containerId);
        // A height of 0 with weight 1 makes the container take all the height left above the
        // wrap-content tab bar.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Any value posted on the refresh LiveData reloads the store name, and the observer is
        // tied to this activity's lifecycle.
        mainViewModel.getRefreshBelongStoreLiveData().observe(this, refresh -> loadBelongStore());
        // Runs last because showTabs needs tabBar, containerId and mainViewModel already set.
        loadTabs();
    }

    /** The name of the store the logged-in user belongs to, from their role and store detail. */
    @SuppressLint("CheckResult")
    private void loadBelongStore() {
        // Without a login the request is skipped, and the belong-store value keeps whatever it
        // held.
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        if (login == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Null platform number and token are sent as empty strings rather than left out.
        params.put("_platform_num", login.getPlatformNum() == null ? "" : login.getPlatformNum());
        params.put("token", login.getToken() == null ? "" : login.getToken());
        // Errors are swallowed, so a failed request leaves the previous store name in place.
        ServiceFactory.createService(MineApiService.class).queryStoreDetail(ApiUrls.queryRoleUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A missing content or result posts null, which clears the store name the tabs
                    // show.
                    StoreDetailNew store = entity.getContent() == null ? null : entity.getContent().getResult();
                    mainViewModel.getBelongStoreLiveData().setValue(store == null ? null : store.getBelongingDeptName());
                }, error -> { });
    }

    @SuppressLint("CheckResult")
    private void loadTabs() {
        // The published-config URL is formed from the launch config id taken from AppConfig.
        String url = String.format(UrlConstants.cmsPublishUrlFormat, AppConfig.getValue("cms_launchConfig"));
        PollingConfig.getInstance().request(url, new ApiObservable<String>() {
        }).map(text -> {
            // The "data" object is re-serialised and mapped by Gson into MainTabModel. An
            // exception thrown here, such as from a response without "data", reaches the error
            // handler and shows the retry entry.
            JSONObject data = JSON.parseObject(text).getJSONObject("data");
            return new Gson().fromJson(data.toJSONString(), MainTabModel.class);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTabs, error -> showLoadError());
    }

    /** Shows a tap-to-retry entry in the tab bar when the tab config could not be loaded. */
    private void showLoadError() {
        // The callback can arrive after the activity started finishing, and then nothing is added.
        if (isFinishing()) {
            return;
        }
        TextView retry = new TextView(this);
        retry.setText("网络异常，点击重试");
        retry.setGravity(Gravity.CENTER);
        retry.setPadding(0, 24, 0, 24);
        retry.setOnClickListener(v -> {
            // The retry entry removes itself before reloading, so a second failure adds exactly
            // one new entry.
            tabBar.removeView(v);
            loadTabs();
        });
        tabBar.addView(retry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Builds one tab a config entry whose route gives a fragment, and shows the first. */
    void showTabs(MainTabModel model) {
        // A finishing activity or a config without "apptab" leaves the bar empty, and the store is
        // not loaded.
        if (isFinishing() || model.getApptab() == null) {
            return;
        }
        // Fragments the manager already holds under a tab's route tag are removed first, so new
        // instances are not added on top of them. An example is fragments restored when the
        // activity is re-created.
        FragmentTransaction stale = getSupportFragmentManager().beginTransaction();
        for (MainTabItemModel item : model.getApptab()) {
            Fragment old = item.getUrl() == null ? null : getSupportFragmentManager().findFragmentByTag(item.getUrl());
            if (old != null) {
                stale.remove(old);
            }
        }
        // Committed at once, so the removals are done before selectTab adds the new fragments
        // under the same tags.
        stale.commitNowAllowingStateLoss();
        for (MainTabItemModel item : model.getApptab()) {
            // A null url or a route that does not give a Fragment skips the entry. The entry then
            // gets no tab and no index.
            Object page = item.getUrl() == null ? null : Router.getInstance().build(item.getUrl())
                    .withString("key_appTabCodes", item.getResourceCode()).navigation(this);
            if (!(page instanceof Fragment)) {
                continue;
            }
            // The index is taken before adding, so it equals the tab's position in the parallel
            // lists. With three entries where the second is no fragment, the first gets 0 and the
            // third gets 1.
            final int index = fragments.size();
            tabs.add(item);
            fragments.add((Fragment) page);
            TextView tab = new TextView(this);
            tab.setText(item.getResName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        // With no usable tab, nothing is selected and current stays -1.
        if (!fragments.isEmpty()) {
            selectTab(0);
        }
        // the tabs take the store only while shown
        loadBelongStore();
    }

    /** Shows tab {@code index}, adding its fragment the first time. */
    public void selectTab(int index) {
        // Taps on the shown tab and out-of-range indexes are ignored.
        if (index == current || index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        // A fragment is added on its first showing only, tagged with its route url, which is the
        // tag showTabs looks for.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tabs.get(index).getUrl());
        }
        // The commit runs at once, so the fragment state matches current before the tab views are
        // updated.
        transaction.commitNowAllowingStateLoss();
        // Only the chosen tab view is marked selected, and all the others are cleared.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        current = index;
    }

    public int getCurrentTab() {
        return current;
    }

    public List<MainTabItemModel> getTabs() {
        return tabs;
    }
}
