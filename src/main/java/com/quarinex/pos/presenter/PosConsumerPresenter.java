/*
 * Looks up consumers by a customer code for the logged-in platform and passes them to the view. An
 * empty result and any error both reach the view as a message.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;

import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.model.ConsumerInfo;
import com.quarinex.pos.model.ConsumerListResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.ServiceFactory;

import pos.PosUrls;
import pos.sale.api.PosApiService;

public class PosConsumerPresenter extends BSBasePresenterImpl<PosConsumerContract.View> implements PosConsumerContract.ConsumerQueryCallback {

    private PosApiService posApiService = ServiceFactory.createService(PosApiService.class);


    @SuppressLint("CheckResult")
    @Override
    public void queryConsumer(String mobileLast4) {
        ConsumerInfo.GetConsumerRequest request = new ConsumerInfo.GetConsumerRequest();
        request.set_platform_num(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        request.setCust_code(mobileLast4);
        // An unsuccessful response becomes a KResultException with its code and message, so
        // server-side failures and transport errors both reach the same error consumer.
        posApiService.queryConsumers(PosUrls.jobCustomerUrl, request).compose(handleEverythingResult(false)).map(new Function<BaseAppEntity<ConsumerListResponse>, ConsumerListResponse>() {
            @Override
            public ConsumerListResponse apply(BaseAppEntity<ConsumerListResponse> responseBaseAppEntity) throws Exception {
                if (responseBaseAppEntity.isSuccessful()) {
                    return responseBaseAppEntity.getContent();
                }
                throw new KResultException(responseBaseAppEntity.getCode(), responseBaseAppEntity.getMessage());
            }
        }).subscribe(new Consumer<ConsumerListResponse>() {
            @Override
            public void accept(ConsumerListResponse response) throws Exception {
                // A null or empty result list is shown as a fixed message rather than as an empty
                // list.
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    getView().showMessage("未查询到赊销客户信息");
                } else {
                    getView().showConsumers(response.getResult());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error, including the KResultException raised in the mapping step, is shown
                // through its message.
                getView().showMessage(throwable.getMessage());
            }
        });
    }
}
