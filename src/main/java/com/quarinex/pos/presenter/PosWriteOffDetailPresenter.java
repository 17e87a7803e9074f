/*
 * Backs the write-off detail screen for a single UsableListBean. setBundle stores the bean and
 * starts a refresh, which gives the bean's item list to the recycler in one batch, with refresh
 * and load-more turned off. checkWriteOff validates the items selected in the adapter against the
 * bean's balances and remaining counts, stopping at the first failure with a toast. On success,
 * updateSelectState marks the bean selected if any item is and hands it to the view.
 */
package com.quarinex.pos.presenter;

import android.text.TextUtils;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.pos.adapter.PosWriteOffDetailAdapter;
import com.quarinex.pos.model.PosWriteOffModel;

import java.util.List;

import callback.DataCallback;

public class PosWriteOffDetailPresenter extends BaseRecyclerRefreshPresenter<PosWriteOffDetailContract.View,
        PosWriteOffModel.UsableListBean.ItemListBean>
        implements PosWriteOffDetailContract.WriteOffDetailPresenter {
    public DataCallback<PosWriteOffModel.UsableListBean.ItemListBean> refreshCallback;
    /**
     * Set only by setBundle; every other method dereferences it, so setBundle must run before any
     * of them.
     */
    public PosWriteOffModel.UsableListBean usableListBean;

    @Override
    public void setBundle(PosWriteOffModel.UsableListBean bundle) {
        // Stored before the refresh starts so the item list read during refresh comes from this
        // bean.
        usableListBean = bundle;
        onRefresh();
    }

    @Override
    public void onNotify(String id, String msg) {

    }

    @Override
    public void onRefresh(DataCallback<PosWriteOffModel.UsableListBean.ItemListBean> callback) {
        // Both gestures are disabled because the whole list comes from the bean at once, which is
        // also why onLoadMore is empty.
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setEnableLoadMore(false);
        callback.onSuccess(usableListBean.getItemList());
    }


    @Override
    public void checkWriteOff() {
        // Uses the adapter's list because it holds the selection flags and counts the user has
        // set.
        List<PosWriteOffModel.UsableListBean.ItemListBean> beanList = ((PosWriteOffDetailAdapter) getView().getRecyclerAdapter()).getDataList();
        int surplusNum = 0;
        int rechargePrice = 0;
        for (PosWriteOffModel.UsableListBean.ItemListBean bean : beanList) {
            // Sums consumption over selected items of use type "2", e.g. 30 + 50 = 80; against a
            // recharge price of 70 the check fails and nothing is updated.
            if (bean.isSelect()&& TextUtils.equals("2", bean.getUseType())) {
                rechargePrice = rechargePrice + bean.getConsumption();
            }

        }
        if (rechargePrice > this.usableListBean.getRechargePrice()){
            getView().showToast("消费金额不能大于产品余额");
            return;
        }
        //赠送项目的消费次数不能大于赠送余次
        if (TextUtils.equals("4", usableListBean.getPkgType())){
            for (PosWriteOffModel.UsableListBean.ItemListBean bean : beanList) {
                if (bean.isSelect() && TextUtils.equals("2", bean.getBuyType()) && bean.getCount() >
                        Integer.valueOf(bean.getRemaining())) {
                    getView().showToast("消费次数不可大于赠送余次");
                    return;
                }
            }
        }
        //混合卡总次数选中的散卡次数总和小于等于总次数
        if (TextUtils.equals("9", usableListBean.getPkgType())){
            for (PosWriteOffModel.UsableListBean.ItemListBean bean : beanList) {
                if (bean.isSelect()) {
                    // Buy type "2" items are limited by their own remaining count, while buy type
                    // "1" counts are summed, e.g. 2 + 3 = 5, and compared with the package's
                    // surplusNum below.
                    if (TextUtils.equals("2", bean.getBuyType()) && bean.getCount() > Integer.valueOf(bean.getRemaining())) {
                        getView().showToast("消费次数不可大于赠送余次");
                        return;
                    } else if (TextUtils.equals("1", bean.getBuyType()))
                        surplusNum += bean.getCount();
                }
            }
            if(surplusNum > this.usableListBean.getSurplusNum()) {
                getView().showToast("消费次数不可大于套餐余次");
                return;
            }
        }
        // This pass runs for every package type: use type "3" is always capped by remaining, and
        // use type "1" is capped unless the package type is "4" and the buy type is "1".
        for (PosWriteOffModel.UsableListBean.ItemListBean bean : beanList
                ) {
            if (bean.isSelect()) {
                if (TextUtils.equals("3", bean.getUseType()) && bean.getCount() > Integer.valueOf(bean.getRemaining())) {
                    getView().showToast("消费数量不可大于剩余数量");
                    return;
                } else if (TextUtils.equals("1", bean.getUseType()) && (!TextUtils.equals("4", usableListBean.getPkgType()) || !TextUtils.equals("1", bean.getBuyType()))
                        && (bean.getCount() > Integer.valueOf(bean.getRemaining()))) {
                    getView().showToast("消费数量不可大于剩余数量");
                    return;
                }
            }

        }
        // Reached only when no check returned; a failed check leaves the bean's select flag
        // unchanged.
        updateSelectState();
    }

    @Override
    public void updateSelectState() {
        // Reset first so the flag ends true exactly when at least one item is selected.
        usableListBean.setSelect(false);
        for (PosWriteOffModel.UsableListBean.ItemListBean itemListBean: usableListBean.getItemList()
             ) {
            if (itemListBean.isSelect()){
                usableListBean.setSelect(true);
            }
        }
        getView().setResultInfo(usableListBean);

    }

    @Override
    public String getName() {
        return  usableListBean.getPkgName();
    }

    @Override
    public String getPkgType() {
        return usableListBean.getPkgType();
    }

    @Override
    public void onLoadMore(DataCallback<PosWriteOffModel.UsableListBean.ItemListBean> callback) {

    }

    @Override
    public PosWriteOffModel.UsableListBean getUsableListBean() {
        return usableListBean;
    }
}
