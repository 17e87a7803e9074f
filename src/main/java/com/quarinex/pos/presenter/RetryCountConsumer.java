/*
 * Counts poll errors and, while the count is within maxRetryCount, shows the attempt number over
 * the maximum in the loading dialog.
 */
package com.quarinex.pos.presenter;

import io.reactivex.functions.Consumer;

class RetryCountConsumer implements Consumer<Throwable> {
    public final RetryPollFunction retryPoll;

    public RetryCountConsumer(RetryPollFunction retryPoll) {
        this.retryPoll = retryPoll;
    }

    @Override
    public void accept(Throwable e) throws Exception {
        if (retryPoll.dialog != null) {
            // Without a dialog nothing is counted; past the maximum the count still rises, but the
            // message stays at, say, 3/3.
            retryPoll.retry.attemptCount++;
            int count = retryPoll.retry.attemptCount;
            if (count <= retryPoll.presenter.maxRetryCount) {
                String info = String.format("支付超时，正在重查（%1$d/%2$d）", count, retryPoll.presenter.maxRetryCount);
                retryPoll.dialog.setMessage(info);
            }
        }
    }
}
