/*
 * Lets the WebView provider from ComponentHub rewrite each request URL, formatting it and then
 * appending its parameters. Hosts that HostFilter skips, and calls made with no hub or provider,
 * go out unchanged.
 */
package app.network;

import com.quarinex.component.h5.H5Callbacks;
import com.quarinex.component.internal.ComponentHub;

import java.io.IOException;

import util.HostFilter;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求地址交由WebView提供者统一添加参数
 *
 */
public class WebViewUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (HostFilter.shouldSkip(request.url().host())) {
            return chain.proceed(request);
        }
        H5Callbacks h5Callbacks = null;
        if (ComponentHub.getInstance() != null) {
            h5Callbacks = ComponentHub.getInstance().getWebViewProvider();
        }
        if (h5Callbacks != null) {
            String url = h5Callbacks.formatUrl(request.url().toString());
            // appendUrlParams receives the already formatted URL, so the parameters are added to
            // that, not to the original.
            url = h5Callbacks.appendUrlParams(url, false);
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
