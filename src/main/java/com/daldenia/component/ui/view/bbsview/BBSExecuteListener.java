package com.daldenia.component.ui.view.bbsview;

import java.util.List;

/** What a list's requester reports back: the page's rows, a failure message, and the end of the request. */
public interface BBSExecuteListener<T> {
    void executeSuccess(List<? extends T> list);

    void executeFailure(String msg);

    void executeComplete();
}
