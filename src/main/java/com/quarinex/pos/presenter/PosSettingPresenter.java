/*
 * Fetches the departments of the logged-in employee and passes only those flagged as stores to the
 * view. The request uses the platform number and mobile from the login info. The response body is
 * unwrapped from its envelope and filtered. The view then gets either the store list or a message
 * when nothing qualifies. A failed request also ends in showMessage, with the error text.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;

import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.model.EmployeeResponse;
import com.quarinex.pos.model.StoreInfo;

import net.ServiceFactory;

import pos.PosUrls;
import pos.sale.api.PosApiService;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PosSettingPresenter extends BSBasePresenterImpl<PosSettingContract.View> implements PosSettingContract.Presenter {

    private PosApiService apiService;

    public PosSettingPresenter() {
        apiService = ServiceFactory.createService(PosApiService.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getShopList() {
        // When no login info exists, both parameters fall back to empty strings, so the map never
        // holds nulls.
        String platformNum = LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum();
        String mobile = LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getMobile();
        Map<String, String> mainParams = new HashMap<>();
        mainParams.put("_platform_num", platformNum);
        mainParams.put("mobile", mobile);
        apiService.queryEmployee(PosUrls.myStoresUrl, mainParams)
                .compose(handleEverythingResult(true))
                .map(new Function<BaseAppEntity<EmployeeResponse>, EmployeeResponse>() {
                    @Override
                    public EmployeeResponse apply(BaseAppEntity<EmployeeResponse> response) throws Exception {
                        // Unwraps the envelope so the consumer below works on the employee
                        // response alone.
                        return response.getContent();
                    }
                })
                .subscribe(new Consumer<EmployeeResponse>() {
                    @Override
                    public void accept(EmployeeResponse employeeResponse) throws Exception {
                        // A missing or empty department list gives the same message as a list in
                        // which no entry is a store.
                        if (employeeResponse.getResult().getDeptList() == null || employeeResponse.getResult().getDeptList().isEmpty()) {
                            getView().showMessage("未获取到门店信息");
                        } else {
                            ArrayList<StoreInfo> deptList = new ArrayList<>();
                            for (int i = 0; i < employeeResponse.getResult().getDeptList().size(); i++) {
                                // Keeps only departments whose type flag equals "门店" (store); a
                                // flag that is null fails the equality check and is dropped. For
                                // example, three departments with one store flag yield a one-entry
                                // list.
                                if ("门店".equals(employeeResponse.getResult().getDeptList().get(i).getTypeFlag())) {
                                    deptList.add(employeeResponse.getResult().getDeptList().get(i));
                                }
                            }
                            // Every department was filtered out, so the view shows a message
                            // instead of an empty list.
                            if (deptList.size() == 0) {
                                getView().showMessage("未获取到门店信息");
                            } else {
                                getView().showStoreList(deptList);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showMessage(throwable.getMessage());
                    }
                });

    }
}
