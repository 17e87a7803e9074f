package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;

/**
 * The virtual-service package picker (PosVSSaleSelectActivity): a refreshable list.
 */
public interface PosVSSelectSaleView extends BaseRecyclerRefreshContact.View {
}
