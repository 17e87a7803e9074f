package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CardPayRequest;

/**
 * Paying with member cards: stored-value cards chosen from the member's list ("card") or an entity
 * card read by number, scan or NFC ("entitycard").
 */
public interface PosChoiceCardContract {

    interface View extends BSBaseView {
        void showMessage(String msg);

        /** The cards after a try-pay, with the cards of the try marked chosen; payMoney is the bill's paid amount. */
        void onCardListLoaded(CardListResponse cardListResponse, int payMoney);

        void onPaySuccess(CardListResponse result);

        /** The card asks for the member's password: the same request is to be sent again with it. */
        void onPayPasswordRequired(CardPayRequest payRequest);

        void showErrorMessage(String msg);
    }
}
