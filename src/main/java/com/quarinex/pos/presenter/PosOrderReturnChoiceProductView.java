package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;

/**
 * The screen that picks the products of an original order to return ("orderreturnchoiceproduct").
 */
public interface PosOrderReturnChoiceProductView extends BSBaseView {
}
