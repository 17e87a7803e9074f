/*
 * Contract for loading CMS content by key. It offers callback-style load variants, some of which
 * take a retry count, and Observable variants that wrap an ApiObservable request for the same key.
 */
package app.cms;

import android.content.Context;

import io.reactivex.Observable;

public interface CmsService {
    void init(Context context);

    void load(String biz, CmsCallback listener);

    void loadWithRetry(String biz, CmsCallback listener, int retry);

    void loadCached(String biz, CmsCallback listener);

    void loadSilently(String biz, CmsCallback listener);

    void refresh(String biz, CmsCallback listener);

    <T> Observable<T> fetch(String biz, ApiObservable<T> request);

    <T> Observable<T> observeList(String biz, ApiObservable<T> request);


    <T> Observable<T> observeData(String biz, ApiObservable<T> request);


    <T> Observable<T> observeDetail(String biz, ApiObservable<T> request);


    <T> Observable<T> observeWithRetry(String biz, ApiObservable<T> request, int retry);


}
