/*
 * Declares the contract for the write-off list screen. The view is a refreshable recycler view
 * that can also finish, show member info, order numbers, an empty state and a confirm dialog, and
 * enable submit. The presenter supplies UsableListBean rows and handles refresh, paging,
 * selection, submission, order numbers, print text and notifications. ItemActionListener carries a
 * row's use action back with its position.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosWriteOffModel;

import callback.DataCallback;

public interface PosWriteOffContract {

    interface View extends BaseRecyclerRefreshContact.View {

        void finishWriteOff();

        void setMemberInfo(MemberLoginInfo memberInfo);

        void setSubmitEnabled(boolean enabled);

        void showOrderNumber(String orderNumber);

        void showEmptyView();

        void showConfirmDialog();

        void getPrinteTextFinish();


    }

    interface WriteOffPresenter extends BaseRecyclerRefreshContact.Presenter<PosWriteOffModel.UsableListBean> {

        void updateUsableItem(PosWriteOffModel.UsableListBean bean, int position);

        void refreshUsableList(DataCallback<PosWriteOffModel.UsableListBean> callback);

        void loadMoreUsableList(DataCallback<PosWriteOffModel.UsableListBean> callback);

        void clearSelection();

        void submitWriteOff();

        void getOrderNumber();

        void getPrinteText();

        void onNotify(String tag, String msg);

        void getSystemParams();

    }

    /**
     * Passes both the tapped bean and its adapter position, so the handler can update that row in
     * place, for example through updateUsableItem.
     */
    interface ItemActionListener {

        void onUseItem(PosWriteOffModel.UsableListBean bean, int position);

    }

}
