package com.quarinex.component.interceptor;

import android.content.Context;

/**
 * Decides, for a link a page wants to open, whether it handles the link itself; returns true when
 * it did. excludeSelf is the interceptor to fall back on when no other one takes the link.
 */
public interface Interceptor {

    boolean intercept(InterceptorProvider ip, String url, String from, Interceptor excludeSelf);

    /**
     * The page asking, which gives the context to open things from.
     */
    interface InterceptorProvider {
        Context provideContext();
    }
}
