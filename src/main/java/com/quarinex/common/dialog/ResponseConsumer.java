/*
 * Response handler for a LoadingTransformer stream: hides loading progress when that is enabled
 * and the activity is alive. On an expired-login response it asks the host activity to log in
 * again if that activity implements login.LoginAwareView; the rest of the response is ignored
 * here.
 */
package com.quarinex.common.dialog;

import com.quarinex.basic.network.bean.ExBaseEntity;

import io.reactivex.functions.Consumer;

class ResponseConsumer implements Consumer<ExBaseEntity> {

    public final LoadingTransformer transformer;

    public ResponseConsumer(final LoadingTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void accept(ExBaseEntity entity) throws Exception {
        if (transformer.fragment.isActivityAlive()) {
            if (transformer.showLoading) {
                transformer.fragment.hideLoadingProgress();
            }
        }

        if (entity.isExpireLogin()) {
            if (transformer.fragment.isActivityAlive()) {
                if (transformer.fragment.getActivity() instanceof login.LoginAwareView) {
                    ((login.LoginAwareView) transformer.fragment.getActivity()).reLogin();
                }
            }
        }

    }
}
