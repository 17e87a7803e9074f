package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;

/**
 * The gift-return screen (PosOrderGiftActivity); its pages talk through PosOrderGiftViewModel.
 */
public interface PosOrderGiftRuleView extends BSBaseView {
}
