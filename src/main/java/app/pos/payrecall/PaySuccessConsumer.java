/*
 * Success counterpart of the error consumer: it holds the channel, params, trade number, view,
 * dialog, pay type, order id and request id, and forwards them with the emitted result to
 * PosAgriculturalChannel.onCardResult. Unlike the error path it carries a trade number instead of
 * a payer id, and its arguments come in a different order.
 */
package app.pos.payrecall;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.dialog.BaseLoadingDialog;
import com.quarinex.common.model.BaseContentEntity;
import com.quarinex.pos.paychannel.PosAgriculturalChannel;

import io.reactivex.functions.Consumer;

import java.util.Map;

public final class PaySuccessConsumer implements Consumer {
    
    public final PosAgriculturalChannel channel;
    public final Map params;
    public final String tradeNo;
    public final BSBaseView view;
    public final BaseLoadingDialog dialog;
    public final int payType;
    public final String orderId;
    public final String requestId;
    
    public PaySuccessConsumer(PosAgriculturalChannel channel, Map params, String tradeNo, BSBaseView view,
            BaseLoadingDialog dialog, int payType, String orderId, String requestId) {
        this.channel = channel;
        this.params = params;
        this.tradeNo = tradeNo;
        this.view = view;
        this.dialog = dialog;
        this.payType = payType;
        this.orderId = orderId;
        this.requestId = requestId;
    }

    @Override
    public final void accept(Object result) {
        // The result is cast to BaseContentEntity, so any other value throws ClassCastException
        // instead of reaching onCardResult.
        PosAgriculturalChannel.onCardResult(this.channel, this.params, this.tradeNo, this.view, this.dialog, this.payType, this.orderId, this.requestId, (BaseContentEntity)result);
    }
}
