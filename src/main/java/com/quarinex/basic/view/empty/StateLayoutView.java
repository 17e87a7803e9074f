package com.quarinex.basic.view.empty;

/**
 * A view that shows one of its states: the content, loading, empty or error (with retry).
 */
public interface StateLayoutView {

    void showContentView();

    void showLoadingView();

    void showEmptyView();

    void showErrorView();

    /** Called (with the tapped view) when the user taps the error state to try again. */
    void setOnRetryClickListener(android.view.View.OnClickListener listener);
}
