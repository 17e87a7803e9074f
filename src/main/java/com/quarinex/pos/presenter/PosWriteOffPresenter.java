/*
 * Loads the service packages that a member, or a sale order, can still use at the current store,
 * keeps track of which ones carry chosen uses, posts the write-off and then prints its slip.
 * setSearchKeys stores the keys and reloads the list, and refreshUsableList picks one of three
 * queries to refill usableList. updateUsableItem and clearSelection change that list, and the
 * submit button follows selected(). submitWriteOff and getPrinteText both read orderNumber, so the
 * slip is asked for under the number that was just written off.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseDataEntity4;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.pos.model.PosWriteOffModel;
import com.quarinex.pos.model.PosWriteOffRequest;
import com.quarinex.pos.model.PrintResponse;
import com.quarinex.pos.util.PosPrintHelper;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import io.reactivex.Observable;
import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;

/**
 * Presenter of the write-off screen ("afterverification"): the service packages a member (or a
 * sale order) can still use at this store, the uses chosen on them, the write-off itself under
 * an order number of its own, and its printed slip.
 */
public class PosWriteOffPresenter extends BaseRecyclerRefreshPresenter<PosWriteOffContract.View, PosWriteOffModel.UsableListBean>
        implements PosWriteOffContract.WriteOffPresenter {

    private final PosApiService api = ServiceFactory.createService(PosApiService.class);
    /**
     * The packages from the last successful query. updateUsableItem replaces entries by row
     * position, so the list must keep the order in which the rows were shown.
     */
    private final List<PosWriteOffModel.UsableListBean> usableList = new ArrayList<>();
    private String uid;
    private String saleOrderCode;
    private String nameOrCode;
    /**
     * Set by getOrderNumber and not cleared after a write-off, so the print request names the same
     * order.
     */
    private String orderNumber;
    /**
     * Starts true, so the slip prints unless getSystemParams has run first.
     */
    private boolean printAfterWriteOff = true;

    /** The member (uid) or the sale order whose packages are listed, optionally narrowed by name/code. */
    public void setSearchKeys(String uid, String saleOrderCode, String nameOrCode) {
        this.uid = uid;
        this.saleOrderCode = saleOrderCode;
        this.nameOrCode = nameOrCode;
        onRefresh();
    }

    public List<PosWriteOffModel.UsableListBean> getUsableList() {
        return usableList;
    }

    @Override
    public boolean isEnableLoadMore() {
        // Paging is off because the whole list arrives in one answer.
        return false;
    }

    @Override
    public void onRefresh(DataCallback<PosWriteOffModel.UsableListBean> callback) {
        refreshUsableList(callback);
    }

    @Override
    public void onLoadMore(DataCallback<PosWriteOffModel.UsableListBean> callback) {
        loadMoreUsableList(callback);
    }

    @SuppressLint("CheckResult")
    @Override
    public void refreshUsableList(final DataCallback<PosWriteOffModel.UsableListBean> callback) {
        // With neither a member nor an order, the view gets an empty page and no request is sent.
        // usableList keeps its old entries.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(saleOrderCode)) {
            if (callback != null) {
                callback.onSuccess(new ArrayList<PosWriteOffModel.UsableListBean>());
            }
            return;
        }
        String store = PosPrintHelper.getPosSettingModel().getDeptCode();
        Observable<BaseDataEntity<PosWriteOffModel>> query;
        // The order code wins: with both keys set, only the order is queried. Without an order, a
        // name or code picks the narrowed member query; otherwise all the member's packages are
        // asked for.
        if (!TextUtils.isEmpty(saleOrderCode)) {
            query = api.queryWriteOffByOrder(PosUrls.usableServiceListUrl, store, saleOrderCode, nameOrCode);
        } else if (!TextUtils.isEmpty(nameOrCode)) {
            query = api.queryWriteOffByUidAndName(PosUrls.usableServiceListUrl, store, uid, nameOrCode);
        } else {
            query = api.queryWriteOffByUid(PosUrls.usableServiceListUrl, store, uid);
        }
        query.compose(this.<BaseDataEntity<PosWriteOffModel>>handleEverythingResult(true))
                .subscribe(entity -> {
                    // The list is replaced, not appended. A missing data object or list leaves it
                    // empty.
                    usableList.clear();
                    if (entity.getData() != null && entity.getData().getUsableList() != null) {
                        usableList.addAll(entity.getData().getUsableList());
                    }
                    if (callback != null) {
                        // The callback gets its own list, but both lists hold the same package
                        // objects.
                        callback.onSuccess(new ArrayList<>(usableList));
                    }
                    if (usableList.isEmpty()) {
                        getView().showEmptyView();
                    }
                    // Every fresh list starts with the submit button off. It turns on only through
                    // updateUsableItem.
                    getView().setSubmitEnabled(false);
                }, throwable -> {
                    if (callback != null) {
                        // On failure, usableList keeps the earlier packages.
                        callback.onError(throwable.getMessage());
                    }
                });
    }

    /** Every usable package comes in one answer. */
    @Override
    public void loadMoreUsableList(DataCallback<PosWriteOffModel.UsableListBean> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<PosWriteOffModel.UsableListBean>());
        }
    }

    /** A package back from its detail with the uses chosen on it. */
    @Override
    public void updateUsableItem(PosWriteOffModel.UsableListBean bean, int position) {
        // A position outside the list is ignored, but the submit button is still recomputed from
        // the current selection.
        if (position >= 0 && position < usableList.size()) {
            usableList.set(position, bean);
        }
        getView().setSubmitEnabled(!selected().isEmpty());
    }

    @Override
    public void clearSelection() {
        for (PosWriteOffModel.UsableListBean bean : usableList) {
            bean.setSelect(false);
            if (bean.getItemList() != null) {
                // Item flags are cleared along with the package flags. A package with no item list
                // is only unselected.
                for (PosWriteOffModel.UsableListBean.ItemListBean item : bean.getItemList()) {
                    item.setSelect(false);
                }
            }
        }
        getView().setSubmitEnabled(false);
    }

    private List<PosWriteOffModel.UsableListBean> selected() {
        // The selected packages, in list order. This list drives the submit button and becomes the
        // request body.
        List<PosWriteOffModel.UsableListBean> result = new ArrayList<>();
        for (PosWriteOffModel.UsableListBean bean : usableList) {
            if (bean.isSelect()) {
                result.add(bean);
            }
        }
        return result;
    }

    /** The write-off's own order number: store code and time. */
    @Override
    public void getOrderNumber() {
        // For example, store code S01 at 1234567890123 ms gives HXS011234567890123.
        orderNumber = "HX" + PosPrintHelper.getPosSettingModel().getDeptCode() + System.currentTimeMillis();
        getView().showOrderNumber(orderNumber);
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitWriteOff() {
        List<PosWriteOffModel.UsableListBean> chosen = selected();
        if (chosen.isEmpty()) {
            getView().showToast("请选择核销项目");
            return;
        }
        // A number is made only if none exists yet, so a number that was shown earlier is the one
        // sent.
        if (TextUtils.isEmpty(orderNumber)) {
            getOrderNumber();
        }
        PosWriteOffRequest request = new PosWriteOffRequest();
        request.setStoreCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setUid(uid);
        request.setOrderCode(orderNumber);
        request.setCashierCode(LoginManager.getInstance().getLsLoginInfoModel().getCode());
        request.setUsableList(chosen);
        api.writeOff(PosUrls.useItemUrl, request)
                .compose(this.<BaseDataEntity>handleEverythingResult(true))
                .subscribe(entity -> {
                    // The view finishes first. Printing then runs as a separate request, and a
                    // print failure does not undo the write-off.
                    getView().finishWriteOff();
                    if (printAfterWriteOff) {
                        getPrinteText();
                    }
                }, throwable -> getView().showToast(throwable.getMessage()));
    }

    /** Prints the write-off slip of the last write-off. */
    @SuppressLint("CheckResult")
    @Override
    public void getPrinteText() {
        com.quarinex.pos.presenter.PosWriteOffPrintRequest request = new com.quarinex.pos.presenter.PosWriteOffPrintRequest();
        request.setOrderCode(orderNumber);
        request.setStoreCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        api.printWriteOff(PosUrls.printWriteOffUrl, request)
                .compose(this.<BaseDataEntity4<PrintResponse>>handleEverythingResult(false))
                .subscribe(entity -> {
                    PrintResponse content = entity.getContent();
                    // Nothing prints when the answer has no text. getPrinteTextFinish is still
                    // called on success and on error, so the view always gets the finish signal.
                    if (content != null && !TextUtils.isEmpty(content.getPrintText())) {
                        PosPrintHelper.printTicketText(getView().provideContext(), content.getPrintText());
                    }
                    getView().getPrinteTextFinish();
                }, throwable -> {
                    getView().showToast(throwable.getMessage());
                    getView().getPrinteTextFinish();
                });
    }

    @Override
    public void onNotify(String tag, String msg) {
        getView().showToast(msg);
    }

    /** Whether the slip is printed after a write-off: the store's POS print switch. */
    @Override
    public void getSystemParams() {
        // Printing stays on for any is_print value except 1.
        printAfterWriteOff = PosPrintHelper.getPosSettingModel().getIs_print() != 1;
    }
}
