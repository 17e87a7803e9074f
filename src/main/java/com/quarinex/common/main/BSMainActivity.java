package com.quarinex.common.main;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.common.base.BSBaseActivity;

/**
 * The main screen with its bottom tabs; a page inside it can switch to another tab by its code.
 */
public abstract class BSMainActivity<V extends ExBaseView, P extends ExBasePresenter<V>> extends BSBaseActivity<V, P> {

    /** Shows the tab with this code (a tab of the tab config). */
    public abstract void switchTab(String tabCode);
}
