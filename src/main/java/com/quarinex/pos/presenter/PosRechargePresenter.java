/*
 * Searches rechargeable services for a member and feeds them to the refreshable list.
 * setSearchKeys stores a uid and an optional name, then triggers a refresh. onRefresh switches off
 * load-more and delegates to loadRecharges, which picks the uid or name query, runs it on the IO
 * scheduler and delivers the rechargeable list on the main thread. updateItem swaps one row in the
 * adapter's data list and redraws.
 */
package com.quarinex.pos.presenter;

import android.text.TextUtils;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.pos.adapter.PosRechargeAdapter;
import com.quarinex.pos.model.PosRechargeModel;

import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import callback.DataCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PosRechargePresenter extends BaseRecyclerRefreshPresenter<PosRechargeContract.View, PosRechargeModel.RechargeableListBean>
        implements PosRechargeContract.Presenter {
    private PosApiService rechargeService = ServiceFactory.createService(PosApiService.class);

    @Override
    public void onLoadMore(DataCallback<PosRechargeModel.RechargeableListBean> callback) {

    }

    @Override
    public void onRefresh(DataCallback<PosRechargeModel.RechargeableListBean> callback) {
        getView().getRefreshLayout().setEnableLoadMore(false);
        loadRecharges(callback);
    }

    @Override
    public void updateItem(PosRechargeModel.RechargeableListBean item, int position) {
        ((PosRechargeAdapter)getView().getRecyclerAdapter()).getDataList().set(position, item);
        // The position has to lie inside the adapter's data list, or List.set throws
        // IndexOutOfBoundsException. The whole list is redrawn, not just the one row.
        getView().getRecyclerAdapter().notifyDataSetChanged();
    }

    /**
     * Both keys start null, so any load before setSearchKeys yields an empty list with no network
     * call.
     */
    private String primaryFilter;
    private String secondaryFilter;
    @Override
    public void setSearchKeys(String uid, String rechargeName) {
        // The keys are assigned first because loadRecharges reads these fields instead of taking
        // them as arguments.
        this.primaryFilter = uid;
        this.secondaryFilter = rechargeName;
        onRefresh();
    }

    @Override
    public void loadRecharges(DataCallback<PosRechargeModel.RechargeableListBean> callback) {
        // Without a uid nothing is queried and the callback gets an empty list; for example,
        // setSearchKeys(null, "gold") clears the list.
        if (TextUtils.isEmpty(primaryFilter)) {
            callback.onSuccess(new ArrayList<PosRechargeModel.RechargeableListBean>());
            return;
        }
        Observable<BaseDataEntity<PosRechargeModel>> reCall;
        // With uid "1001" and an empty name, only the uid query is sent. When a name is given,
        // both keys go to the name query.
        if (TextUtils.isEmpty(secondaryFilter)) {
            reCall = rechargeService
                    .queryRechargeByUid(PosUrls.rechargeableServiceListUrl, primaryFilter);
        } else {
            reCall =  rechargeService
                    .queryRechargeByName(PosUrls.rechargeableServiceListUrl, primaryFilter, secondaryFilter);
        }
        reCall.compose(this.handleEverythingResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataEntity<PosRechargeModel>>() {
                    @Override
                    public void accept(BaseDataEntity<PosRechargeModel> result) throws Exception {
                        callback.onSuccess(result.getData().getRechargeableList());
                    }
                }, handleThrowableConsumer("网络连接失败!"));
    }
}
