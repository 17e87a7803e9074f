package com.quarinex.basic.base.jetpack;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.basic.network.bean.ExBaseEntity;
import com.quarinex.basic.network.exception.KLoginExpiresException;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.basic.network.transformer.ErrorTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import mvvm.UiAction;

/**
 * A page's data requests. What the page must do (loading, toast, re-login, finish) is sent as a
 * UiAction the page observes; the requests still running end with the page.
 */
public abstract class JPBaseRequest implements DefaultLifecycleObserver {

    private final MutableLiveData<UiAction> actionLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<UiAction> getActionLiveData() {
        return actionLiveData;
    }

    private void sendAction(UiAction action) {
        // Each action is delivered, in order, on the main thread: postValue would keep only the
        // last of several sent before the main thread runs (a finish followed by hide-loading).
        new Handler(Looper.getMainLooper()).post(() -> actionLiveData.setValue(action));
    }

    public void showLoadingProgress() {
        showLoadingProgress(null);
    }

    public void showLoadingProgress(String message) {
        sendAction(new UiAction(UiAction.SHOW_LOADING, message));
    }

    public void hideLoadingProgress() {
        sendAction(new UiAction(UiAction.HIDE_LOADING));
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            sendAction(new UiAction(UiAction.SHOW_TOAST, message));
        }
    }

    public void reLogin() {
        sendAction(new UiAction(UiAction.RE_LOGIN));
    }

    public void finishActivity() {
        sendAction(new UiAction(UiAction.FINISH));
    }

    /** Keeps a request so that it is disposed when the page is destroyed. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public <T> ObservableTransformer<T, T> handleEverythingResult() {
        return handleEverythingResult(false);
    }

    /**
     * Runs the request on io and answers on the main thread, with the loading dialog if asked
     * and ends with the page. A response wrapper that failed becomes an error: an expired login
     * ("1024") asks for re-login and fails with KLoginExpiresException, any other failure with
     * KResultException(code, message); network failures are converted by ExceptionConverter.
     */
    public <T> ObservableTransformer<T, T> handleEverythingResult(final boolean showLoading) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext(new ErrorTransformer.Fallback<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    if (showLoading) {
                        showLoadingProgress();
                    }
                })
                .doFinally(() -> {
                    if (showLoading) {
                        hideLoadingProgress();
                    }
                })
                .map(t -> {
                    if (t instanceof ExBaseEntity) {
                        ExBaseEntity entity = (ExBaseEntity) t;
                        if (entity.isExpireLogin()) {
                            reLogin();
                            throw new KLoginExpiresException(entity.getMessage());
                        }
                        if (!entity.isSuccessful()) {
                            throw new KResultException(entity.getCode(), entity.getMessage());
                        }
                    }
                    return t;
                });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        disposables.clear();
    }
}
