package com.quarinex.pos.presenter;

import com.quarinex.pos.model.VirtualServiceSalableListModel;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface PosVirtualServiceSaleSearchView extends PosGoodsListContract.View {

    void showSearchResult(@Nullable ArrayList<VirtualServiceSalableListModel> beans);

}
