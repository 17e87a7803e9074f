/*
 * Contract for a consumer lookup: the view shows found consumers or a message, and the callback
 * queries by a code string.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.ConsumerInfo;

import java.util.ArrayList;

public interface PosConsumerContract {
    interface View extends BSBaseView {
        void showConsumers(ArrayList<ConsumerInfo> result);

        void showMessage(String msg);
    }

    interface ConsumerQueryCallback {
        void queryConsumer(String mobileLast4);
    }
}
