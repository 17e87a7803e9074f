/*
 * Loads the personal-center page. loadMineConfig reads the login info, then zips two requests: the
 * menu task list from a polled config URL and the user's store detail. Each request replaces a
 * failure or empty payload with a default value. The results are merged into a list of a profile
 * model followed by the task list, which is handed to the view on the main thread. The API service
 * created once per presenter is the only state the requests share.
 */
package com.daldenia.app.maintab.mvp;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinex.cms.config.PollingConfig;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.model.BaseContentEntity;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.common.model.BasePageEntity;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.KidException;
import com.quarinex.mine.model.LTMineTaskItem;
import com.quarinex.mine.model.LTMineTaskList;
import com.quarinex.mine.model.SdeerMineModel;
import com.quarinex.mine.model.SdeerVIP;
import com.quarinex.mine.model.StoreDetailNew;
import com.quarinex.mine.model.StoreDetailNewDept;
import com.quarinex.mine.model.StoreDetailNewResult;

import app.api.ApiUrls;
import cms.ApiObservable;
import app.config3.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ServiceFactory;

import service.MineApiService;

import util.Base64Utils;

public class MainTabMinePresenter extends BSBasePresenterImpl<MainTabMineContract.View>
        implements MainTabMineContract.Presenter {

    /**
     * Created once when the presenter is built and reused by every store-detail query.
     */
    private final MineApiService apiService = ServiceFactory.createService(MineApiService.class);

    /**
     * This is the fallback menu used when the remote task list fails or has no data. It holds
     * three items in a fixed order: business card, feedback, then settings.
     */
    private LTMineTaskList getDefaultTaskList() {
        LTMineTaskList taskList = new LTMineTaskList();
        taskList.setItems(new ArrayList<>());
        // 我的名片
        taskList.getItems().add(

                createTaskItem(com.quarinex.mine.R.drawable.icon_my_business_card, "我的名片",
                        "https://app.shop.example/m/module/membercrm-m/businessCard")
        );
        // 意见反馈
        taskList.getItems().add(
                createTaskItem(com.quarinex.mine.R.drawable.icon_feed_back, "意见反馈", "feedback")
        );
        // 设置中心
        taskList.getItems().add(
                createTaskItem(com.quarinex.mine.R.drawable.icon_setting, "设置中心", "setup")
        );
        return taskList;
    }

    private LTMineTaskItem createTaskItem(int resId, String title, String link) {
        LTMineTaskItem item = new LTMineTaskItem();
        item.setIcon(resId);
        item.setTitle(title);
        // A full URL is kept as it is. A bare command becomes a query on the app host, so "setup"
        // turns into appHost + "?cmd=setup". A null link would throw here, but every caller passes
        // a literal.
        if (link.startsWith("http")) {
            item.setLink(link);
        } else {
            item.setLink(UrlConstants.HostUrls.appHost + "?cmd=" + link);
        }
        return item;
    }

    private Observable<LTMineTaskList> fetchTaskList() {
        return PollingConfig.getInstance().requestConfig(ApiUrls.newMineUrl, new ApiObservable<BaseDataEntity<LTMineTaskList>>() {
                })
                .compose(handleEverythingResult(false))
                .flatMap(new Function<BaseDataEntity<LTMineTaskList>, ObservableSource<LTMineTaskList>>() {
                    @Override
                    public ObservableSource<LTMineTaskList> apply(BaseDataEntity<LTMineTaskList> ltMineTaskListBaseDataEntity) throws Exception {
                        // A missing payload is turned into an error so that onErrorReturn below
                        // swaps in the default menu, and zip still gets a task list.
                        if (ltMineTaskListBaseDataEntity.getData() == null) {
                            throw new RuntimeException();
                        }
                        return Observable.just(ltMineTaskListBaseDataEntity.getData());
                    }
                }).onErrorReturn(new Function<Throwable, LTMineTaskList>() {
                    @Override
                    public LTMineTaskList apply(Throwable throwable) throws Exception {
                        return getDefaultTaskList();
                    }
                });
    }

    private Observable<SdeerVIP> fetchVipInfo(LSLoginInfoModel loginInfoModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("crosstab", AppConfig.getQueryMemberParamOfCrosstab());
        params.put("queryCode", "allMember");
        List<Map<String, String>> conditions = new ArrayList<>();
        Map<String, String> condition = new HashMap<>();
        condition.put("fieldId", "fmanager");
        condition.put("fieldType", "VARCHAR");
        condition.put("operatorId", "k_equal");
        condition.put("operatorValue", loginInfoModel.getCode());
        conditions.add(condition);
        params.put("conditions", conditions);
        Gson gson = new Gson();
        return apiService.queryMembers(ApiUrls.memberCountUrl, loginInfoModel.getPlatformNum(), gson.toJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BasePageEntity<SdeerVIP>, ObservableSource<SdeerVIP>>() {
                    @Override
                    public ObservableSource<SdeerVIP> apply(BasePageEntity<SdeerVIP> sdeerVIPBasePageEntity) throws Exception {
                        if (sdeerVIPBasePageEntity.isExpireLogin()) {
                            if (getView() != null) {
                                getView().reLogin();
                            }
                            throw new KidException("未登录");
                        }
                        if (sdeerVIPBasePageEntity.getPage() == null) {
                            throw new RuntimeException();
                        }
                        return Observable.just(sdeerVIPBasePageEntity.getPage());
                    }
                }).onErrorReturn(new Function<Throwable, SdeerVIP>() {
                    @Override
                    public SdeerVIP apply(Throwable throwable) throws Exception {
                        return new SdeerVIP();
                    }
                });
    }


    @SuppressLint("CheckResult")
    private ObservableSource<StoreDetailNewResult> fetchStoreDetail(LSLoginInfoModel loginInfoModel) {
        // With no login or no mobile number, an empty result is emitted at once and no request is
        // made.
        if (loginInfoModel == null || TextUtils.isEmpty(loginInfoModel.getMobile())) {
            return Observable.just(new StoreDetailNewResult());
        }
        // Null or empty fields become "", so the parameter map holds no nulls and getBytes() below
        // cannot fail on a null user id.
        String platformNum = loginInfoModel.getPlatformNum();
        if (TextUtils.isEmpty(platformNum)) {
            platformNum = "";
        }

        String siteUserId = loginInfoModel.getUserId();
        if (TextUtils.isEmpty(siteUserId)) {
            siteUserId = "";
        }

        String siteToken = loginInfoModel.getToken();
        if (TextUtils.isEmpty(siteToken)) {
            siteToken = "";
        }


        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", platformNum);
        params.put("mobile", loginInfoModel.getMobile());
        // The user id is sent Base64-encoded. replaceAll strips any newline characters from the
        // encoded text so the value stays on one line.
        params.put("siteUserId", Base64Utils.encode(siteUserId.getBytes()).replaceAll("\\n", ""));
        params.put("siteToken", siteToken);


        return apiService.queryStoreDetail(ApiUrls.queryRoleUrl, params)
                .compose(handleEverythingResult(false))
                .flatMap(new Function<BaseContentEntity<StoreDetailNew>, ObservableSource<StoreDetailNewResult>>() {
                    @Override
                    public ObservableSource<StoreDetailNewResult> apply(BaseContentEntity<StoreDetailNew> storeDetailNewBaseContentEntity) throws Exception {

                        // A missing content or result is turned into an error, so it falls through
                        // to the empty-result fallback below.
                        if (storeDetailNewBaseContentEntity.getContent() == null || storeDetailNewBaseContentEntity.getContent().getResult() == null) {
                            throw new RuntimeException();
                        }

                        return Observable.just(storeDetailNewBaseContentEntity.getContent().getResult());
                    }
                })
                .onErrorReturn(new Function<Throwable, StoreDetailNewResult>() {
                    @Override
                    public StoreDetailNewResult apply(Throwable throwable) throws Exception {
                        return new StoreDetailNewResult();
                    }
                });
    }

    /**
     * Builds the page list in a fixed order: the profile model at index 0 and the task list at
     * index 1. The adapter recognises the task list by its type to choose its layout.
     */
    private static List<Object> combineMineConfig(LTMineTaskList taskList, StoreDetailNewResult storeDetail) throws Exception {
        List result = new ArrayList();
        SdeerMineModel baseInfo = new SdeerMineModel();

        List<StoreDetailNewDept> deptList = storeDetail.getDeptList();
        // shopManagerFlag is set only when a department whose code equals the belonging department
        // code carries the role "default_shop_manager". For example, with belonging code D1 and
        // departments (D2, manager) then (D1, manager), the flag is set on the second entry. With
        // no belonging code the loop is skipped.
        if (deptList != null && !TextUtils.isEmpty(storeDetail.getBelongingDeptCode())) {

            for (StoreDetailNewDept storeDetailNewDept : deptList) {
                if (TextUtils.equals(storeDetail.getBelongingDeptCode(), storeDetailNewDept.getDeptCode())
                        && TextUtils.equals(storeDetailNewDept.getRoleCode(), "default_shop_manager")) {
                    baseInfo.shopManagerFlag = true;
                    break;
                }
            }
        }

        // The commission switch comes from the task-list config, not from the store detail.
        baseInfo.commissionOff = taskList.getCommissionOff();

        String storeName = storeDetail.getBelongingDeptName();
        // When the belonging department has no name, the first department with a non-empty name is
        // used. Departments named "" and "East" give "East". If none has a name, the value stays
        // empty or null.
        if (TextUtils.isEmpty(storeName) && storeDetail.getDeptList() != null) {
            for (StoreDetailNewDept next : storeDetail.getDeptList()) {
                if (!TextUtils.isEmpty(next.getDeptName())) {
                    storeName = next.getDeptName();
                    break;
                }
            }
        }

        baseInfo.storeName = storeName;
        baseInfo.name = storeDetail.getName();
        baseInfo.headPicUrl = storeDetail.getHeadPicUrl();

        result.add(baseInfo);
        result.add(taskList);

        return result;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadMineConfig() {
        LSLoginInfoModel loginInfoModel = LoginManager.getInstance().getLsLoginInfoModel();
        // zip waits for one value from each source before combining them. Each source catches its
        // own errors, so the error callback mainly sees exceptions thrown while combining or
        // delivering.
        Observable.zip(fetchTaskList(), fetchStoreDetail(loginInfoModel),
                        (ltMineTaskList, storeDetailNewResult) -> combineMineConfig(ltMineTaskList, storeDetailNewResult))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> objects) throws Exception {
                        getView().setMineConfig(objects);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view's data is cleared before the error message is shown.
                        getView().setMineConfig(null);
                        getView().showErrorDialog(throwable.getMessage());
                    }
                });
    }
}
