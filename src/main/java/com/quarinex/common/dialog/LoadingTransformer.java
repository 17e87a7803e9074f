package com.quarinex.common.dialog;

import com.quarinex.basic.network.bean.ExBaseEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A dialog's request: on io, answered on the main thread, with the host's loading shown while
 * it runs (if asked), re-login on an expired answer, and disposed with the dialog.
 */
public class LoadingTransformer<T extends ExBaseEntity> implements ObservableTransformer<T, T> {

    public final RxLifeDialogFragment fragment;
    public final boolean showLoading;

    public LoadingTransformer(RxLifeDialogFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new LoadingStartConsumer(this))
                .doOnNext(new ResponseConsumer(this))
                .doOnError(new LoadingErrorConsumer(this));
    }
}
