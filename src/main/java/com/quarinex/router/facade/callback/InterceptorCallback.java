package com.quarinex.router.facade.callback;

import com.quarinex.router.facade.Postcard;

/**
 * Answer of an interceptor: go on with the (maybe changed) postcard, or stop routing.
 */
public interface InterceptorCallback {
    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
