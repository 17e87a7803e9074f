/*
 * A return view that adds one hook for showing the virtual-service sale list chosen for a return.
 */
package com.quarinex.pos.presenter;

import com.quarinex.pos.model.PosVsReturnSelectSaleList;

import org.jetbrains.annotations.NotNull;

public interface PosVSReturnSaleView extends PosReturnCommonView {

    void showReturnSale(@NotNull PosVsReturnSelectSaleList saleList);

}
