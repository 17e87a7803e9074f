/*
 * View callbacks for the return main screen. They cover after-sale list results, showing the uid,
 * creating an after-sale order identified by its brefundId, deal list results and an error report
 * for each. No presenter actions are declared in this contract.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.AfterSaleDealInfo;
import com.quarinex.pos.model.CanAfterSaleListResponse;

import java.util.ArrayList;

/**
 * 退货主页面的接口契约
 */
public interface PosOrderReturnContract {

    interface View extends BSBaseView {
        void showAfterSaleInfo(CanAfterSaleListResponse quuer);

        void showAfterSaleError(String message);

        void showUid(String uid);

        void showCreateError(String message);

        void showRequestError(String message);



        void onAfterSaleCreated(String brefundId);

        void showDealList(ArrayList<AfterSaleDealInfo> data);

        void showDealError(String message);

        void hideDialog();
    }
}
