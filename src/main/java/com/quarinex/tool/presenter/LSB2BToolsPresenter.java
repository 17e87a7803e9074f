/*
 * Fetches the user's tool menus for one tab configuration through BehaviorTrackManager, turns them
 * into an LSB2BToolsModel with toModel, and hands that to the view. saveTools sends the home tools
 * back as a form post. Results reach the view only while it is attached. An expired login is
 * reported as a failed load on loadTools, but triggers reLogin on save. Both calls use the tab
 * codes given at construction.
 */
package com.quarinex.tool.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dralezo.behaviortrack.BehaviorTrackManager;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.behaviortrack.model.DailyToolMenu;
import com.quarinex.component.function.behaviortrack.model.MenuData;
import com.quarinex.tool.model.LSB2BToolsBaseModel;
import com.quarinex.tool.model.LSB2BToolsMenuModel;
import com.quarinex.tool.model.LSB2BToolsModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Loads the user's tools of the tab configuration {@code appTabCodes} (every group, the items the
 * user has on the home tools marked selected) and saves the home tools in their order.
 */
public class LSB2BToolsPresenter extends BSBasePresenterImpl<LSB2BToolsContract.View>
        implements LSB2BToolsContract.Presenter {

    /**
     * App code sent with both the menu query and the save request.
     */
    public static final String APP_CODE = "retailapp";
    public static final String URL_SAVE_USER_MENU = UrlConstants.HostUrls.ssoHost + "sso-gateway/lsgc/menu/saveUserMenu.do";

    /** Saves the home tools of a tab configuration: resource ids, comma separated, in order. */
    public interface ToolsApi {
        @FormUrlEncoded
        @POST
        Observable<MenuData> saveUserMenu(@Url String url, @Field("tabCode") String tabCode,
                                          @Field("appCode") String appCode, @Field("resourceIds") String resourceIds);
    }

    private final String appTabCodes;

    public LSB2BToolsPresenter(String appTabCodes) {
        this.appTabCodes = appTabCodes;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadTools() {
        // With no tab codes there is nothing to ask for, so the view is told of failure without
        // making a request.
        if (TextUtils.isEmpty(appTabCodes)) {
            if (isViewAttached()) {
                getView().onLoadToolsFailed();
            }
            return;
        }
        BehaviorTrackManager.getInstance().getUserMenuByTab(appTabCodes, APP_CODE)
                .subscribe(menuData -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // An expired login or a null data list counts as a failed load.
                    if (menuData.isExpireLogin() || menuData.getData() == null) {
                        getView().onLoadToolsFailed();
                        return;
                    }
                    getView().onLoadToolsSuccess(toModel(menuData));
                }, error -> {
                    if (isViewAttached()) {
                        getView().onLoadToolsFailed();
                    }
                });
    }

    /** One group a menu of the answer; the selected items, in the answer's order, are the home tools. */
    static LSB2BToolsModel toModel(MenuData menuData) {
        LSB2BToolsModel model = new LSB2BToolsModel();
        for (DailyToolMenu menu : menuData.getData()) {
            List<LSB2BToolsBaseModel> items = new ArrayList<>();
            // Every item becomes a tool, tagged in stcatename with its group's title.
            for (DailyToolMenu.DailyToolItem item : menu.getItems()) {
                LSB2BToolsBaseModel tool = new LSB2BToolsBaseModel();
                tool.setResourceId(item.getResourceId());
                tool.setText(item.getResName());
                tool.setImage(item.getImageUrl());
                tool.setLink(item.getLink());
                tool.setLimitId(item.getLimitId());
                tool.setStcatename(menu.getTitle());
                // Stored as text through String.valueOf; the search page compares it with "0" to
                // decide whether the tool is open.
                tool.setPrivilegeType(String.valueOf(item.getPrivilegeType()));
                // Only a selected value of exactly 1 puts the tool on the home tools.
                tool.setSelected(item.getSelected() == 1);
                items.add(tool);
                if (tool.isSelected()) {
                    // The same object goes into both its group and customMenu, so the home tools
                    // follow the server's order across groups, e.g. selected A in group 1 and B in
                    // group 2 give customMenu [A, B].
                    model.getCustomMenu().add(tool);
                }
            }
            model.getMenus().add(new LSB2BToolsMenuModel(menu.getTitle(), false, items));
        }
        return model;
    }

    @SuppressLint("CheckResult")
    @Override
    public void saveTools(LSB2BToolsModel model) {
        // Joins the home tools' resource ids in list order, e.g. r1, r7, r3 become "r1,r7,r3"; an
        // empty or null list sends an empty string.
        StringBuilder ids = new StringBuilder();
        if (model.getCustomMenu() != null) {
            for (LSB2BToolsBaseModel tool : model.getCustomMenu()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(tool.getResourceId());
            }
        }
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the view can be touched.
        ServiceFactory.createService(ToolsApi.class)
                .saveUserMenu(URL_SAVE_USER_MENU, appTabCodes, APP_CODE, ids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // An expired login asks the view to log in again; errorCode "0" means success,
                    // and any other code passes the server's message on.
                    if (result.isExpireLogin()) {
                        getView().reLogin();
                    } else if ("0".equals(result.getErrorCode())) {
                        getView().onSaveSuccess();
                    } else {
                        getView().onSaveFailed(result.getMsg());
                    }
                }, error -> {
                    if (isViewAttached()) {
                        // Network or parse errors report the throwable's message.
                        getView().onSaveFailed(error.getMessage());
                    }
                });
    }
}
