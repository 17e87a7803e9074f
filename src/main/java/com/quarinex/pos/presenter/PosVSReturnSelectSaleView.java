/*
 * A view that receives the assembled sale list for picking a sale to return; the list may be null.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.PosVsReturnSelectSaleAssemble;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface PosVSReturnSelectSaleView extends BSBaseView {

    void showSaleList(@Nullable List<PosVsReturnSelectSaleAssemble> beans);

}
