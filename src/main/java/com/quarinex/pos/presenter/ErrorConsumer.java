/*
 * Handles an error from the pay-result flow: with the view attached it hides loading and stops
 * polling, then sends a LoginException to re-login and any other error to a retry dialog.
 */
package com.quarinex.pos.presenter;

import com.quarinex.pos.model.PayReportModel;

import io.reactivex.functions.Consumer;

import javax.security.auth.login.LoginException;

class ErrorConsumer implements Consumer<Throwable> {
    public final PosGoodsReturnPresenter presenter;
    public final String requestId;
    public final PayReportModel.PayDetails details;

    public ErrorConsumer(PosGoodsReturnPresenter presenter, String requestId, PayReportModel.PayDetails details) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.details = details;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // A detached view returns here before polling is cancelled, so in that case nothing below
        // runs.
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().hideLoadingProgress();
        //取消轮询
        presenter.cancelPolling();
        // An expired login goes to re-login and does not reach the retry dialog below.
        if (throwable instanceof LoginException) {
            //登录失效
            presenter.getView().reLogin();
            return;
        }

        // The action keeps this consumer, so a confirmed retry reuses its requestId and details
        // unchanged.
        presenter.showRetryDialog(new ErrorCancelAction(this, throwable));
    }
}
