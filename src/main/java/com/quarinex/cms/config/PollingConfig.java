/*
 * Singleton whose request fetches a url through Retrofit as raw text and stores the text in a
 * ConcurrentHashMap keyed by url. On a failed fetch it resumes with the stored text, and either
 * way the text then goes to the ApiObservable's parse. with keeps the application context, while
 * prepare and start just return the instance for chaining.
 */
package com.quarinex.cms.config;

import android.content.Context;

import com.quarinex.component.function.net.RetrofitManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cms.ApiObservable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fetches CMS publish files. Each answer is kept, by url, and stands in for the file when a later
 * fetch fails; clearCache forgets them.
 */
public class PollingConfig {
    private static final PollingConfig INSTANCE = new PollingConfig();

    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private Context context;

    interface CmsFileApi {
        @GET
        Observable<ResponseBody> get(@Url String url);
    }

    public static PollingConfig getInstance() {
        return INSTANCE;
    }

    public PollingConfig with(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public PollingConfig prepare() {
        return this;
    }

    public PollingConfig start() {
        return this;
    }

    public <T> Observable<T> request(final String url, final ApiObservable<T> api) {
        return RetrofitManager.createService(CmsFileApi.class).get(url)
                .map(body -> {
                    String text = body.string();
                    // The text is stored before parsing, so a body that later fails to parse still
                    // replaces the earlier entry.
                    cache.put(url, text);
                    return text;
                })
                .onErrorResumeNext(error -> {
                    String cached = cache.get(url);
                    // With nothing stored for the url, the original error goes on. This fallback
                    // sits before parse, so a parse failure is not replaced by the stored text.
                    return cached != null ? Observable.just(cached) : Observable.<String>error(error);
                })
                .map(api::parse);
    }

    public <T> Observable<T> requestConfig(String url, ApiObservable<T> api) {
        return request(url, api);
    }

    public void clearCache(Context context) {
        // Empties the map for every url, whatever context is passed.
        cache.clear();
    }
}
