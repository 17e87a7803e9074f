package com.quarinex.pos.service;

import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosCashierPayTypeByInterface;
import com.quarinex.pos.model.PosVSCashierModel;
import com.quarinex.pos.model.PosVSCashierOrderDetail;
import com.quarinex.pos.presenter.PosVSCashierPresenter;
import com.quarinex.testsupport.TestSession;

import java.util.Collections;

/**
 * The session of the VOMS tests (the backend stand-in as proxy; the cashier logs in and chooses
 * the POS settings as a user does) and screens that record what their presenters tell them: the
 * shared {@link TestSession}.
 */
final class VomsTestSupport extends TestSession {

    static final String MEMBER = "300001";

    VomsTestSupport() throws Exception {
    }

    static PayTypeInfo cash() {
        PayTypeInfo cash = new PayTypeInfo();
        cash.setPayment_code("01");
        cash.setPayment_name("现金");
        cash.setInterface_code("0");
        return cash;
    }

    /** A paid cash line of the given amount (fen). */
    static PaidListBean cashPaid(int fen) {
        PaidListBean paid = new PaidListBean();
        paid.setPaymentCode("01");
        paid.setInterfaceCode("0");
        paid.setPayMoney(fen);
        paid.setTradingWaterNo(String.valueOf(System.currentTimeMillis()));
        return paid;
    }

    /** The service package the member buys: one Baby Swim 10x at the member price 179.00. */
    static PosVSCashierModel swimCourse() {
        PosVSCashierOrderDetail line = new PosVSCashierOrderDetail();
        line.setStkCode("SV001");
        line.setStkType("1");
        line.setSkuId("9101");
        line.setBuyType("1");
        line.setSalePrice("179.00");
        line.setSubAmount("179.00");
        line.setTradeNum(1);
        PosVSCashierModel model = new PosVSCashierModel();
        model.setUid(MEMBER);
        model.setStoreCode("S001");
        model.setDealRealPay("179.00");
        model.setOrderDetailList(Collections.singletonList(line));
        return model;
    }

    /** Commits the swim course in the VOMS cashier and pays it in cash; answers the bill number. */
    String sellSwimCourse(PosVSCashierPresenter cashier) throws InterruptedException {
        cashier.pay(null, swimCourse(), new PosCashierPayTypeByInterface.CashPay(cash()));
        String bill = (String) await("showToast3")[0];
        await("showCashierPaid");
        PayrecallRequest request = new PayrecallRequest();
        request.setPaynumber(bill);
        cashier.recallPaid(request, cashPaid(17900));
        await("showPaidInfo");
        return bill;
    }
}
