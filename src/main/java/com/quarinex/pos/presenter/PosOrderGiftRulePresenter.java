package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBasePresenterImpl;

/**
 * Presenter of the gift-return screen; the rules arrive as extras, so it makes no requests.
 */
public class PosOrderGiftRulePresenter extends BSBasePresenterImpl<PosOrderGiftRuleView> {
}
