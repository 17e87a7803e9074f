/*
 * Shows salable virtual services grouped in a map from a string key to that group's models; the
 * map may be null.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.VirtualServiceSalableListModel;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public interface PosVSAllSaleView extends BaseRecyclerRefreshContact.View {

    void showSaleGroups(@Nullable Map<String,
            ? extends List<VirtualServiceSalableListModel>> beans);

}
