package com.quarinex.basic.base.mvp;

/**
 * A presenter bound to one page at a time.
 */
public interface ExBasePresenter<V extends ExBaseView> {

    void attachView(V view);

    void detachView();

    V getView();

    boolean isViewAttached();
}
