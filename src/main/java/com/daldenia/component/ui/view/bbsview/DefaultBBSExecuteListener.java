package com.daldenia.component.ui.view.bbsview;

import java.util.List;

/**
 * Puts a loaded page into the list: the first page replaces the rows, later pages are appended; a page shorter
 * than the page size ends loading more. A failure shows its message in the empty view when no rows are shown.
 */
public class DefaultBBSExecuteListener<T> implements BBSExecuteListener<T> {
    private final AbsBBSRecyclerView<T> view;

    public DefaultBBSExecuteListener(AbsBBSRecyclerView<T> view) {
        this.view = view;
    }

    @Override
    public void executeSuccess(List<? extends T> list) {
        view.onPageLoaded(list);
    }

    @Override
    public void executeFailure(String msg) {
        view.onPageFailed(msg);
    }

    @Override
    public void executeComplete() {
        view.onRequestComplete();
    }
}
