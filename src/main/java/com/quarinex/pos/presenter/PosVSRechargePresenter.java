/*
 * Passes recharge rule items straight into the load callback held by the goods-list base
 * presenter; the last selected SKU id is not used.
 */
package com.quarinex.pos.presenter;

import com.quarinex.pos.model.PosVSRechargeRuleListModel;

import java.util.List;

import callback.DataCallback;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

public final class PosVSRechargePresenter extends BasePosGoodsListPresenter<PosVSRechargeView, PosVSRechargeRuleListModel> {

    @Override
    public void renderItems(@Nullable List<PosVSRechargeRuleListModel> items,
                            @Nullable String lastSelectSkuId) {
        DataCallback<PosVSRechargeRuleListModel> callback = this.loadCallback;
        // A null list becomes an empty one, so the callback always receives a list. loadCallback
        // is used as it stands, so the base presenter must have set it before renderItems runs.
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        callback.onSuccess(items);
    }
}
