/*
 * Builds the retry schedule for pay-result polling in the shape RxJava's retryWhen expects. Each
 * upstream error is first moved to the main thread, where RetryCountConsumer updates the dialog,
 * and then to the io scheduler for RetryDelayFunction.
 */
package com.quarinex.pos.presenter;

import com.quarinex.pos.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import pos.RetryWithDelay;

class RetryPollFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    public final PosGoodsReturnPresenter presenter;
    public final RetryWithDelay retry;
    public final LoadingDialog dialog;

    public RetryPollFunction(PosGoodsReturnPresenter presenter, LoadingDialog dialog, RetryWithDelay retry) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.retry = retry;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<Throwable> errors) throws Exception {
        // RetryCountConsumer changes the dialog, so it runs after observeOn(mainThread); switching
        // to io afterwards keeps RetryDelayFunction off the UI thread.
        return errors.subscribeOn(Schedulers.trampoline()).//用于线程调度,这里用trampoline
                observeOn(AndroidSchedulers.mainThread()).//用于线程调度,这里UI变化,所以用主线程
                doOnNext(new RetryCountConsumer(this)).
                observeOn(Schedulers.io()).
                flatMap(new RetryDelayFunction(this));
    }
}
