package com.quarinex.component.base;

import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * The answer to one page request of a list: started, succeeded with the page, the page count and
 * the page's items, or failed.
 */
public interface PageCallback<T> {

    void onStart();

    void onSuccess(int page, int totalPages, List<T> items);

    void onFail(KidException e);
}
