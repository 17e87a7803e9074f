package com.quarinex.component.function.net;

import android.text.TextUtils;

import java.io.IOException;

import app.config3.AppConfig;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common headers to every request: its app code and version name from the build
 * meta-data. A header the request already carries is kept; empty values are left out.
 */
public class CommonInterceptor implements Interceptor {

    public static final String HEADER_APP_CODE = "appCode";
    public static final String HEADER_APP_VERSION = "appVersion";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String appCode = AppConfig.getAppCode();
        if (!TextUtils.isEmpty(appCode) && request.header(HEADER_APP_CODE) == null) {
            builder.header(HEADER_APP_CODE, appCode);
        }
        String version = AppConfig.getVersionName();
        if (!TextUtils.isEmpty(version) && request.header(HEADER_APP_VERSION) == null) {
            builder.header(HEADER_APP_VERSION, version);
        }
        return chain.proceed(builder.build());
    }
}
