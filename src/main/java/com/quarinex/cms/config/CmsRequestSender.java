package com.quarinex.cms.config;

import com.quarinex.cms.config.util.PelreToException;

import java.io.IOException;
import java.util.List;

import app.cms.CmsObserver;
import app.cms.model.CmsRequestInfo;
import app.cms.model.CmsResponse;
import app.pelreto.PelreToCache;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads CMS blocks one after the other and hands each to its request's callback through a {@link CmsObserver}.
 * A request that may use the cache is answered from it when present; a loaded block is cached.
 */
public class CmsRequestSender {

    private final PelreTo config;

    public CmsRequestSender(PelreTo config) {
        this.config = config;
    }

    public void send(List<CmsRequestInfo> requests) {
        Observable.fromIterable(requests)
                .concatMap(info -> Observable.fromCallable(() -> load(info))
                        .onErrorResumeNext((Throwable error) -> {
                            // A failed block is answered on its own request; the later ones still load.
                            if (info.callback != null) {
                                info.callback.onError(error);
                            }
                            return Observable.<CmsResponse>empty();
                        }))
                .subscribeOn(Schedulers.io())
                .subscribe(new CmsObserver());
    }

    private CmsResponse load(CmsRequestInfo info) throws PelreToException {
        String cached = info.useCache ? PelreToCache.getPrefixedCache(config.getContext(), info.biz) : null;
        if (cached != null) {
            return new CmsResponse(info, cached);
        }
        Request request = new Request.Builder().url(config.urlOf(info.biz)).build();
        try (Response response = config.prepare().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            String json = response.body().string();
            PelreToCache.putPrefixedCache(config.getContext(), info.biz, json);
            return new CmsResponse(info, json);
        } catch (IOException | RuntimeException e) {
            throw new PelreToException(info, e);
        }
    }
}
