/*
 * Subscribe hook for a LoadingTransformer stream: shows loading progress when that is enabled and
 * the activity is alive.
 */
package com.quarinex.common.dialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class LoadingStartConsumer implements Consumer<Disposable> {
    public final LoadingTransformer transformer;

    public LoadingStartConsumer(final LoadingTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        if (transformer.fragment.isActivityAlive()) {
            if (transformer.showLoading) {
                transformer.fragment.showLoadingProgress();
            }
        }
        // Tracked even when the activity is gone, so the fragment's onDestroy still disposes it.
        RxLifeDialogFragment.trackSubscription(transformer.fragment, disposable);
    }
}
