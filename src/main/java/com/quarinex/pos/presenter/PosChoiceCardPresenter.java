/*
 * The try-pay and both payment paths fill a CardPayRequest through fill and send it as JSON
 * together with the virtual SKU list and the chosen cards. The try-pay merges the tried cards into
 * the full card list before the View shows them. A payment ends in one of three ways: success, a
 * request for the password, or an error message.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CardPayRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.util.PosPrintHelper;

import java.util.ArrayList;
import java.util.List;

import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;

/**
 * Presenter of the card payment screens: a try-pay with the cards chosen (the screen shows the
 * cards and what they cover), and the card payment itself; a card that needs the member's
 * password answers code {@link #CODE_PASSWORD_REQUIRED} and the screen asks for it.
 */
public class PosChoiceCardPresenter extends BSBasePresenterImpl<PosChoiceCardContract.View> {

    /**
     * pay checks this before isSuccessful, so a password request is never reported as a failure;
     * the View gets the same request object back to send again.
     */
    public static final String CODE_PASSWORD_REQUIRED = "2001";

    private final PosApiService api = ServiceFactory.createService(PosApiService.class);

    /** The member, bill and store on a card request. */
    private static CardPayRequest fill(CardPayRequest request, MemberLoginInfo member, String orderId) {
        // Without a member, the member fields keep whatever the caller set; the order, salesperson
        // and store fields are overwritten every time.
        if (member != null) {
            request.setUid(member.getUid());
            request.setUserNickname(member.getNick_name());
            request.setUserName(member.getReal_name());
            request.setUserMobile(member.getMobile_num());
        }
        request.setOrderCode(orderId);
        request.setCreatePin(PosPrintHelper.getPosSettingModel().getSalesId());
        request.setCreatePinName(PosPrintHelper.getPosSettingModel().getSalesName());
        request.setStoreCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setStoreName(PosPrintHelper.getPosSettingModel().getDeptName());
        request.setSource(1);
        return request;
    }

    /** Try-pays payMoney (fen) with the chosen cards (JSON list). */
    @SuppressLint("CheckResult")
    public void tryCardPay(MemberLoginInfo member, String orderId, final int paid, String payMoney, String virtualSkuList, String chooseCards) {
        CardPayRequest request = fill(new CardPayRequest(), member, orderId);
        request.setCardPayType("2");
        request.setPayAmount(paid);
        request.setCardPayTotalAmount(payMoney);
        // virtualSku is "false" for a null, empty or "[]" list and "true" otherwise, so a list
        // with one entry gives "true".
        request.setVirtualSku(TextUtils.isEmpty(virtualSkuList) || "[]".equals(virtualSkuList) ? "false" : "true");
        api.queryCardList(PosUrls.tryPayUrl, JSON.toJSONString(request), virtualSkuList, chooseCards)
                .compose(this.<BaseDataEntity<CardListResponse>>handleEverythingResult(true))
                .subscribe(entity -> {
                    CardListResponse cards = entity.getData();
                    // Missing cards or an empty real-pay list counts as a failed try: the server's
                    // tips are shown if present, otherwise a fixed message, and the list is not
                    // loaded.
                    if (cards == null || cards.getCardRealPayItem() == null || cards.getCardRealPayItem().isEmpty()) {
                        getView().showMessage(cards != null && !TextUtils.isEmpty(cards.getTips()) ? cards.getTips() : "卡试算失败");
                        return;
                    }
                    markChosen(cards);
                    // The View receives paid, not the payMoney string, as the amount already paid.
                    getView().onCardListLoaded(cards, paid);
                }, throwable -> getView().showErrorMessage(throwable.getMessage()));
    }

    /** The cards of the try replace the same cards (virtual order no) in the list, marked chosen. */
    private static void markChosen(CardListResponse cards) {
        // A new list is built in the original order. A card whose virtual order number matches a
        // tried card is replaced by that tried card, flagged selected; if several match, the last
        // one wins. Tried cards that are not in allCardList are not added, and a null allCardList
        // ends up as an empty list.
        ArrayList<CardListResponse.CardInfo> all = new ArrayList<>();
        if (cards.getAllCardList() != null) {
            for (CardListResponse.CardInfo card : cards.getAllCardList()) {
                CardListResponse.CardInfo result = card;
                for (CardListResponse.CardInfo tried : cards.getCardRealPayItem()) {
                    if (TextUtils.equals(card.getVirtualOrderNo(), tried.getVirtualOrderNo())) {
                        tried.set_select(true);
                        result = tried;
                    }
                }
                all.add(result);
            }
        }
        cards.setAllCardList(all);
    }

    /** Pays the bill with the chosen stored-value cards. */
    public void cardPay(MemberLoginInfo member, String orderId, String virtualSkuList, String chooseCards, CardPayRequest request) {
        // The caller's request is filled in place. pay keeps that same object, so it can be handed
        // back for a retry with the password.
        pay(fill(request, member, orderId), virtualSkuList, chooseCards);
    }

    /** Pays the bill with an entity card (request.cardCode, cardPayType "3"). */
    public void payByCard(MemberLoginInfo member, String orderId, String virtualSkuList, String chooseCards, CardPayRequest request) {
        pay(fill(request, member, orderId), virtualSkuList, chooseCards);
    }

    @SuppressLint("CheckResult")
    private void pay(final CardPayRequest request, String virtualSkuList, String chooseCards) {
        api.queryCardList(PosUrls.payUrl, JSON.toJSONString(request), virtualSkuList, chooseCards)
                .compose(this.<BaseDataEntity<CardListResponse>>handleOnlyNetworkResult())
                .subscribe(entity -> {
                    // On a password request the request is returned unchanged, including any
                    // password field it already had.
                    if (CODE_PASSWORD_REQUIRED.equals(entity.getCode())) {
                        getView().onPayPasswordRequired(request);
                    } else if (entity.isSuccessful() && entity.getData() != null) {
                        getView().onPaySuccess(entity.getData());
                    } else {
                        // getMessage is shown, falling back to getMsg when it is empty.
                        getView().showErrorMessage(TextUtils.isEmpty(entity.getMessage()) ? entity.getMsg() : entity.getMessage());
                    }
                }, throwable -> getView().showErrorMessage(throwable.getMessage()));
    }
}
