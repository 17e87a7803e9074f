/*
 * Adapts a card-payment failure into an RxJava Consumer. It captures the loading dialog, view,
 * channel, request params, pay type, order, payer and request ids when it is constructed. When
 * called with an error, it hands all of them plus the error to PosAgriculturalChannel.onCardError.
 */
package app.pos.payrecall;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.dialog.BaseLoadingDialog;
import com.quarinex.pos.paychannel.PosAgriculturalChannel;

import io.reactivex.functions.Consumer;

import java.util.Map;

public final class PayErrorConsumer implements Consumer {
    
    public final BaseLoadingDialog dialog;
    public final BSBaseView view;
    public final PosAgriculturalChannel channel;
    public final Map params;
    public final int payType;
    public final String orderId;
    public final String payerId;
    public final String requestId;
    
    public PayErrorConsumer(BaseLoadingDialog dialog, BSBaseView view, PosAgriculturalChannel channel, Map params,
            int payType, String orderId, String payerId, String requestId) {
        this.dialog = dialog;
        this.view = view;
        this.channel = channel;
        this.params = params;
        this.payType = payType;
        this.orderId = orderId;
        this.payerId = payerId;
        this.requestId = requestId;
    }

    @Override
    public final void accept(Object error) {
        // The argument is cast to Throwable before the call, so any other value fails with
        // ClassCastException instead of reaching onCardError.
        PosAgriculturalChannel.onCardError(this.dialog, this.view, this.channel, this.params, this.payType, this.orderId, this.payerId, this.requestId, (Throwable)error);
    }
}
