/*
 * A view with a single hook that shows the recharge selection.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;

public interface PosVSRechargeSelectView extends BaseRecyclerRefreshContact.View {

    void showRechargeSelect();

}
