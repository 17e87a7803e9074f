package app.cms;

import io.reactivex.Observable;

/**
 * Turns the address of a CMS block into the request that loads it.
 */
public interface ApiObservable<T> {

    Observable<T> request(String url);
}
