package com.quarinex.basic.base.jetpack;

import androidx.databinding.ViewDataBinding;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;

/**
 * A data-binding page without a presenter: its view models' requests talk to it through
 * UiActions.
 */
public abstract class JPBaseActivity<B extends ViewDataBinding> extends JPMvpBaseActivity<B, BSBaseView, BSBasePresenter<BSBaseView>> {

    @Override
    public BSBasePresenter<BSBaseView> createPresenter() {
        return null;
    }
}
