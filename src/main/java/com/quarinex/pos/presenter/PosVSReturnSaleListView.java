package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;

/**
 * The returnable virtual-service list (PosVSReturnSaleFragment): a refreshable list.
 */
public interface PosVSReturnSaleListView extends BaseRecyclerRefreshContact.View {
}
