/*
 * Error handler for a LoadingTransformer stream: prints the stack trace, then hides the loading
 * progress if that transformer shows one and the host activity is still alive.
 */
package com.quarinex.common.dialog;

import io.reactivex.functions.Consumer;

class LoadingErrorConsumer implements Consumer<Throwable> {

    public final LoadingTransformer transformer;

    public LoadingErrorConsumer(final LoadingTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (transformer.fragment.isActivityAlive()) {
            if (transformer.showLoading) {
                transformer.fragment.hideLoadingProgress();
            }
        }
    }
}
