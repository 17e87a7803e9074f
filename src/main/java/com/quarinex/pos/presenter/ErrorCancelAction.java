/*
 * Dialog callback for a failed pay-result query: confirming repeats the query with the request id
 * and pay details held by the ErrorConsumer, and cancelling shows the error's message as a toast.
 */
package com.quarinex.pos.presenter;

import callback.ActionCallback;

class ErrorCancelAction implements ActionCallback {
    public final ErrorConsumer errorConsumer;
    public final Throwable error;

    public ErrorCancelAction(ErrorConsumer errorConsumer, Throwable throwable) {
        this.errorConsumer = errorConsumer;
        this.error = throwable;
    }

    @Override
    public void onConfirm() {
        errorConsumer.presenter.queryPayResult(errorConsumer.requestId, errorConsumer.details);
    }

    @Override
    public void onCancel() {
        if (errorConsumer.presenter.isViewAttached()) {
            errorConsumer.presenter.getView().showToast(error.getMessage());
        }
    }
}
