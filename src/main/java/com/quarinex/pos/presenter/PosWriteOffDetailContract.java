/*
 * Declares the contract for the detail screen that lists the ItemListBean entries of one
 * UsableListBean. The presenter receives the bean through setBundle, checks the current selection
 * in checkWriteOff and reports the bean back through View.setResultInfo. ItemSelectListener lets
 * rows report selection changes and read the package type.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosWriteOffModel;

public interface PosWriteOffDetailContract {

    interface View extends BaseRecyclerRefreshContact.View {

        void setResultInfo(PosWriteOffModel.UsableListBean bean);

    }

    interface WriteOffDetailPresenter extends BaseRecyclerRefreshContact.Presenter<PosWriteOffModel.UsableListBean.ItemListBean> {

        void setBundle(PosWriteOffModel.UsableListBean bean);

        String getName();

        void onNotify(String tag, String msg);

        String getPkgType();

        void updateSelectState();

        void checkWriteOff();

        PosWriteOffModel.UsableListBean getUsableListBean();

    }

    interface ItemSelectListener {

        void onItemSelected(PosWriteOffModel.UsableListBean.ItemListBean bean);

        void onItemDeselected(PosWriteOffModel.UsableListBean.ItemListBean bean);

        String getPkgType();

    }

}
