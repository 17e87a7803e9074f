/*
 * Dialog fragment that ties Rx subscriptions to its lifetime. bindLifecycle and
 * bindLifecycleWithLoading return a LoadingTransformer whose consumers register each subscription
 * here and drive the loading progress, and onDestroy disposes them all. Loading and toast calls go
 * through only while the activity exists and is not finishing, and loading calls only for an
 * ExBaseActivity host.
 */
package com.quarinex.common.dialog;

import com.quarinex.basic.base.mvp.ExBaseActivity;
import com.quarinex.basic.network.bean.ExBaseEntity;
import com.quarinex.component.dialog.KidDialogFragment;

import toast.ToastUtil;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxLifeDialogFragment extends KidDialogFragment {
    private CompositeDisposable disposables;

    private void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Static entry point that the package's consumers use to reach the private addSubscription.
     */
    public static void trackSubscription(RxLifeDialogFragment fragment, Disposable disposable) {
        fragment.addSubscription(disposable);
    }

    private void addSubscription(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // made after disposal.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void hideLoadingProgress() {
        if (isActivityAlive()) {
            if (getActivity() instanceof ExBaseActivity) {
                ((ExBaseActivity) getActivity()).hideLoadingProgress();
            }
        }
    }

    @Override
    public void onDestroy() {
        disposeAll();
        super.onDestroy();
    }

    public void showLoadingProgress() {
        if (isActivityAlive()) {
            if (getActivity() instanceof ExBaseActivity) {
                ((ExBaseActivity) getActivity()).showLoadingProgress();
            }

        }
    }

    public void showToast(String msg) {
        if (isActivityAlive()) {
            ToastUtil.show(getActivity(), msg);
        }
    }

    public <T extends ExBaseEntity> ObservableTransformer<T, T> bindLifecycle() {
        // Same lifecycle binding, with no loading indicator.
        return bindLifecycleWithLoading(false);
    }

    public <T extends ExBaseEntity> ObservableTransformer<T, T> bindLifecycleWithLoading(final boolean showLoading) {
        return new LoadingTransformer(this, showLoading);
    }
}
