package com.quarinex.common.base;

import com.quarinex.basic.base.mvp.ExBasePresenter;

/**
 * A presenter of a BS page.
 */
public interface BSBasePresenter<V extends BSBaseView> extends ExBasePresenter<V> {
}
