/*
 * RxJava retryWhen handler: each upstream error becomes a timer that resubscribes after
 * delayMillis until maxRetries errors have been retried; after that the error itself ends the
 * stream.
 */
package com.daldenia.printer.service;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen rule: retry after delayMillis, at most maxRetries times, then pass the error on.
 */
public class RetryDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final long delayMillis;
    /**
     * Never reset, so it counts errors across every use of this instance.
     */
    private int retries;

    public RetryDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            // With maxRetries 2, errors 1 and 2 wait and retry; error 3 makes retries 3 > 2 and is
            // passed on. With maxRetries 0, the first error passes on at once.
            if (++retries <= maxRetries) {
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(error);
        });
    }
}
