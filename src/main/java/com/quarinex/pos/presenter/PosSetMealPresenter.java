/*
 * Loads the salable services for the department in the POS settings and hands them to the list
 * callback supplied by the refresh base presenter. A search term can filter the list.
 * searchService stores the term and then starts a refresh, which reaches loadServices through
 * onRefresh. The keyword field is the only state those calls share, and it stays in effect until
 * the next search replaces it. The request runs on an IO thread, and the callback is invoked on
 * the Android main thread.
 */
package com.quarinex.pos.presenter;

import android.text.TextUtils;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.pos.model.PosServiceSaleModel;
import com.quarinex.pos.util.PosPrintHelper;

import callback.DataCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.ServiceFactory;

import pos.PosUrls;
import pos.sale.api.PosApiService;

import java.util.List;

public class PosSetMealPresenter extends BaseRecyclerRefreshPresenter<PosSetMealContract.View, PosServiceSaleModel> implements PosSetMealContract.ServicePresenter {

    /**
     * Created once in the constructor and reused for every load.
     */
    private PosApiService apiService;
    /**
     * The last search term. When it is null or empty, the unfiltered endpoint is used instead of
     * the keyword one.
     */
    private String keyword;

    public PosSetMealPresenter() {
        apiService = ServiceFactory.createService(PosApiService.class);
    }

    @Override
    public void onRefresh(DataCallback<PosServiceSaleModel> callback) {
        loadServices(callback);
    }


    @Override
    public void onLoadMore(DataCallback<PosServiceSaleModel> callback) {

    }


    @Override
    public void searchService(String keyword) {
        // Stored before refreshing so that the loadServices call reached through the refresh reads
        // the new term.
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void loadServices(final DataCallback<PosServiceSaleModel> callback) {
        // Without POS settings there is no department code to send, so the method returns without
        // calling the callback.
        if (PosPrintHelper.getPosSettingModel() == null) {
            return;
        }
        Observable<BaseDataEntity<List<PosServiceSaleModel>>> request;
        if (!TextUtils.isEmpty(keyword)) {
            request = apiService.querySaleServiceList(PosUrls.salableServiceListUrl, PosPrintHelper.getPosSettingModel().getDeptCode(), "1", "0", "0", keyword);
        } else {
            request = apiService.querySaleServices(PosUrls.salableServiceListUrl, PosPrintHelper.getPosSettingModel().getDeptCode(), "1", "0", "0");
        }

        // The base presenter's result handling is applied first. On success only the data list
        // reaches the callback; on failure only the error message does.
        request
                .compose(this.handleEverythingResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataEntity<List<PosServiceSaleModel>>>() {
                    @Override
                    public void accept(BaseDataEntity<List<PosServiceSaleModel>> response) throws Exception {
                        callback.onSuccess(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable.getMessage());
                    }
                });
    }


}
