/*
 * Interceptor contract: inspect or change a postcard, then answer through the callback, either
 * continuing or interrupting.
 */
package com.quarinex.router.facade.template;

import android.content.Context;

import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;

public interface IInterceptor {
    void process(Context context, Postcard postcard, InterceptorCallback callback);
}
