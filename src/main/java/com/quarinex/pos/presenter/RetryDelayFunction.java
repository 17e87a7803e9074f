package com.quarinex.pos.presenter;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Decides each retry of a polled pay-result query: one more query a second later while the
 * attempts counted so far are within the presenter's maxRetryCount, else the error goes on.
 */
class RetryDelayFunction implements Function<Throwable, ObservableSource<?>> {
    public final RetryPollFunction retryPoll;

    public RetryDelayFunction(RetryPollFunction retryPoll) {
        this.retryPoll = retryPoll;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) throws Exception {
        if (retryPoll.retry.attemptCount <= retryPoll.presenter.maxRetryCount) {
            return Observable.timer(1000, TimeUnit.MILLISECONDS, Schedulers.computation());
        }
        return Observable.error(throwable);
    }
}
