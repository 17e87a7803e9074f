/*
 * Connects the store-selection screen to its presenter: the presenter fetches stores, and the view
 * shows either the store list or a message.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.StoreInfo;

import java.util.ArrayList;

public interface PosSettingContract {

    interface View extends BSBaseView {

        /**
         * 展示门店列表
         *
         * @param storeInfos
         */
        void showStoreList(ArrayList<StoreInfo> storeInfos);

        /**
         * Used both when no store qualifies and when the request fails.
         */
        void showMessage(String message);
    }

    interface Presenter {
        void getShopList();
    }
}
