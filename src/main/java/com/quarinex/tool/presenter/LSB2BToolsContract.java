package com.quarinex.tool.presenter;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.tool.model.LSB2BToolsModel;

import java.util.Map;

/**
 * The all-tools page: load the user's tools of a tab configuration, save the home tools.
 */
public interface LSB2BToolsContract {

    interface View extends BSBaseView {
        void setOrderNumber(Map<String, String> map);

        void onLoadToolsSuccess(LSB2BToolsModel model);

        void onLoadToolsFailed();

        void onDataReady();

        void onSaveSuccess();

        void onSaveFailed(String msg);
    }

    interface Presenter extends BSBasePresenter<View> {
        void loadTools();

        void saveTools(LSB2BToolsModel model);
    }
}
