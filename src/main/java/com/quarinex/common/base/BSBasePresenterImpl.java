package com.quarinex.common.base;

import android.text.TextUtils;

import com.quarinex.basic.network.bean.ExBaseEntity;
import com.quarinex.basic.network.exception.KLoginExpiresException;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.basic.network.transformer.ErrorTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base: holds its page, and offers the Rx transformers its requests go through.
 */
public class BSBasePresenterImpl<V extends BSBaseView> implements BSBasePresenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    public <T> ObservableTransformer<T, T> handleEverythingResult() {
        return handleEverythingResult(false);
    }

    /**
     * Runs the request on io and answers on the main thread, with the loading dialog if asked.
     * A null answer, or a response wrapper that failed, becomes an error: an expired login
     * ("1024") asks the page to log in again and fails with KLoginExpiresException, any other
     * failure with KResultException(code, message). Network failures are converted by
     * ExceptionConverter.
     */
    public <T> ObservableTransformer<T, T> handleEverythingResult(final boolean showLoading) {
        return upstream -> withLoading(upstream, showLoading, null)
                .map(t -> checkResult(t));
    }

    /** Threading, loading (shown when showLoading) and error conversion; no result check. */
    public <T> ObservableTransformer<T, T> handleOnlyNetworkResult(final boolean showLoading) {
        return upstream -> withLoading(upstream, showLoading, null);
    }

    public <T> ObservableTransformer<T, T> handleOnlyNetworkResult() {
        return handleOnlyNetworkResult(false);
    }

    /** Threading, error conversion, and the loading dialog with this message. */
    public <T> ObservableTransformer<T, T> handleOnlyNetworkResult(final String loadingMessage) {
        return upstream -> withLoading(upstream, true, loadingMessage);
    }

    /** An error consumer that hides the loading dialog and shows the message given. */
    public Consumer<Throwable> handleThrowableConsumer(final String message) {
        return throwable -> {
            throwable.printStackTrace();
            if (isViewAttached()) {
                getView().hideLoadingProgress();
                getView().showToast(TextUtils.isEmpty(message) ? throwable.getMessage() : message);
            }
        };
    }

    private <T> Observable<T> withLoading(Observable<T> upstream, final boolean showLoading, final String message) {
        return upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext(new ErrorTransformer.Fallback<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (showLoading && isViewAttached()) {
                        if (TextUtils.isEmpty(message)) {
                            getView().showLoadingProgress();
                        } else {
                            getView().showLoadingProgress(message);
                        }
                    }
                })
                .doFinally(() -> {
                    if (showLoading && isViewAttached()) {
                        getView().hideLoadingProgress();
                    }
                });
    }

    private <T> T checkResult(T t) throws Exception {
        if (t == null) {
            throw new KResultException(null, "返回数据为空");
        }
        if (t instanceof ExBaseEntity) {
            ExBaseEntity entity = (ExBaseEntity) t;
            if (entity.isExpireLogin()) {
                if (isViewAttached()) {
                    getView().reLogin();
                }
                throw new KLoginExpiresException(entity.getMessage());
            }
            if (!entity.isSuccessful()) {
                throw new KResultException(entity.getCode(), entity.getMessage());
            }
        }
        return t;
    }
}
