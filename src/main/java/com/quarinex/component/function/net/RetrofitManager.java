/*
 * Holds one process-wide Retrofit instance, built lazily from a default config on the first
 * createService or getRetrofit, or earlier through init. A build applies a KRetrofitConfig's
 * timeouts, retry flag, proxy selector and interceptors to an OkHttp builder, then registers
 * RxJava2 and coroutine call adapters and three converter factories. Interceptors given to
 * setExternalInterceptors join the default set only if they arrive before that first build, and
 * that build consumes them. setRetrofit replaces the instance outright.
 */
package com.quarinex.component.function.net;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.component.function.net.factory.LongTypeAdapter;
import com.quarinex.component.function.net.factory.ResponseConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import network.proxy.DebugProxySelector;

import app.network.BodyEncodingInterceptor;
import app.network.HeaderInterceptor;
import app.network.KibanaReportInterceptor;
import app.network.SlowRequestInterceptor;
import app.network.WebViewUrlInterceptor;

import app.config3.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Shared by all callers; once non-null, init and initDefault leave it unchanged and only
     * setRetrofit can swap it.
     */
    private static Retrofit retrofit;

    private static List<Interceptor> externalInterceptors;

    private RetrofitManager() {

    }

    public static void setExternalInterceptors(List<Interceptor> interceptors) {

        // Copies the list, so later changes to the caller's list have no effect; a null argument
        // throws.
        externalInterceptors = new ArrayList<>(interceptors);
    }

    private static void buildRetrofit(KRetrofitConfig config) {
        if (null == config) {
            throw new ExceptionInInitializerError("KRetrofitConfig must not be null!");
        }
        OkHttpClient.Builder build = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        // All three timeouts are in seconds, so the default config's 30 means 30 s each.
        build.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(config.isRetryOnConnectionFailure())
                .proxySelector(new DebugProxySelector());

        List<Interceptor> interceptors = config.getInterceptors();
        // Interceptors are added in list order, which is the order OkHttp runs them on each
        // request.
        for (Interceptor interceptor : interceptors) {
            build.addInterceptor(interceptor);
        }

        // Retrofit asks factories in the order added and uses the first that returns a converter,
        // so ResponseConverterFactory and KeepRespConverterFactory take precedence and the lenient
        // Gson with LongTypeAdapter is the fallback.
        Retrofit.Builder retrofitBuilder =
                new Retrofit.Builder().baseUrl(config.getBaseUrl())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        //协程转换
                        .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                        .addConverterFactory(ResponseConverterFactory.create())
                        .addConverterFactory(new KeepRespConverterFactory())
                        .addConverterFactory(
                                GsonConverterFactory.create(new GsonBuilder()
                                        .registerTypeAdapter(Long.class, new LongTypeAdapter())
                                        .registerTypeAdapter(long.class, new LongTypeAdapter())
                                        .setLenient()
                                        .create()));
        retrofit = retrofitBuilder.client(build.build()).build();
    }

    /**
     * Callers need not call init first; a missing instance triggers initDefault.
     */
    public static <S> S createService(Class<S> service) {
        if (null == retrofit) {
            initDefault();
        }

        return retrofit.create(service);
    }

    /**
     * Does nothing if an instance already exists, so a custom config must be applied before any
     * createService or getRetrofit call.
     */
    public static void init(final KRetrofitConfig config) {

        if (retrofit == null) {
            buildRetrofit(config);
        }
    }

    /**
     * Synchronized, and it re-checks retrofit before building, so concurrent first calls build
     * only once.
     */
    private static synchronized void initDefault() {

        String host = AppConfig.getString("build_appHost");
        String baseUrl = String.format(UVBaseApplication.Companion.isDebug() ? "http://%s/" : "https://%s/", host);


        KRetrofitConfig.Builder builder = new KRetrofitConfig.Builder().baseUrl(baseUrl).connectTimeout(30).readTimeout(30).writeTimeout(30)
                .addInterceptor(new WebViewUrlInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new BodyEncodingInterceptor())
                .addInterceptor(new SlowRequestInterceptor())
                .addInterceptor(new KibanaReportInterceptor());

        // Appended after the five built-in interceptors, then cleared so they are not added to a
        // later build.
        if (externalInterceptors != null && !externalInterceptors.isEmpty()) {
            for (Interceptor interceptor : externalInterceptors) {
                builder.addInterceptor(interceptor);
            }
            externalInterceptors.clear();
        }
        if (retrofit == null)
            init(builder.build());
    }

    /**
     * Same lazy default build as createService.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            initDefault();
        }
        return retrofit;
    }

    public static void setRetrofit(Retrofit retrofit) {
        RetrofitManager.retrofit = retrofit;
    }

}
