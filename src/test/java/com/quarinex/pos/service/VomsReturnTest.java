package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;

import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.PosVSCashierReturnGoodsDetail;
import com.quarinex.pos.model.PosVSCashierReturnModel;
import com.quarinex.pos.model.PosVSCashierReturnOrderDetail;
import com.quarinex.pos.model.PosVsReturnSelectSaleList;
import com.quarinex.pos.model.PosVsReturnSelectSaleModel;
import com.quarinex.pos.presenter.PosVSCashierPresenter;
import com.quarinex.pos.presenter.PosVSCashierReturnPresenter;
import com.quarinex.pos.presenter.PosVSCashierReturnView;
import com.quarinex.pos.presenter.PosVSCashierView;
import com.quarinex.pos.presenter.PosVSReturnSalePresenter;
import com.quarinex.pos.presenter.PosVSReturnSaleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * V3, returning a VOMS sale: the member's paid package is returnable, the refund order is created
 * for it, the refund cashier asks for what was paid, the cash paid back is written back and the
 * sale can't be returned twice.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsReturnTest {

    private VomsTestSupport pos;

    @Before
    public void setUp() throws Exception {
        pos = new VomsTestSupport();
    }

    @After
    public void tearDown() {
        pos.server.stop();
    }

    /** The return as PosVSReturnActivity builds it from the chosen returnable line. */
    private static PosVSCashierReturnModel returnOf(PosVsReturnSelectSaleModel line) {
        PosVSCashierReturnGoodsDetail goods = new PosVSCashierReturnGoodsDetail();
        goods.setSkuId(line.getStkId());
        goods.setDetailSalePrice(line.getReturnablePrice());
        goods.setRefundDetailSubAmount(line.getReturnablePrice());
        goods.setRefundDetailTradeNum(1);
        PosVSCashierReturnOrderDetail order = new PosVSCashierReturnOrderDetail();
        order.setDealCode(line.getOrderCode());
        order.setRefundTradeNum(1);
        order.setRefundSubAmount(line.getReturnablePrice());
        order.setReturnOrderDetailList(Collections.singletonList(goods));
        PosVSCashierReturnModel model = new PosVSCashierReturnModel();
        model.setUid(VomsTestSupport.MEMBER);
        model.setRefundTradeNum(1);
        model.setReturnOrderList(Collections.singletonList(order));
        model.setRealReturnPay(line.getReturnablePrice());
        return model;
    }

    @Test
    public void aPaidPackageIsRefundedInCashOnce() throws Exception {
        PosVSCashierPresenter cashier = new PosVSCashierPresenter("C001", "S001-POS1", false, null);
        cashier.attachView(pos.screen(PosVSCashierView.class));
        String sale = pos.sellSwimCourse(cashier);

        PosVSReturnSalePresenter returnable = new PosVSReturnSalePresenter();
        returnable.attachView(pos.screen(PosVSReturnSaleView.class));
        returnable.searchReturnable(VomsTestSupport.MEMBER, null);
        PosVsReturnSelectSaleList list = (PosVsReturnSelectSaleList) pos.await("showReturnSale")[0];
        PosVsReturnSelectSaleModel line = list.getReturnableList().get(0);
        assertEquals(sale, line.getOrderCode());
        assertEquals("179.00", line.getReturnablePrice());

        PosVSCashierReturnPresenter refund = new PosVSCashierReturnPresenter("C001", "S001-POS1", null, null, null, sale, sale);
        refund.attachView(pos.screen(PosVSCashierReturnView.class));
        AtomicReference<CashierPaidInfo.ResultBean> due = new AtomicReference<>();
        refund.loadCashier(returnOf(line), bean -> {
            due.set(bean);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 400 && due.get() == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(17900, due.get().getUnpaidMoney());
        assertEquals(17900, due.get().getOldpaidList().get(0).getCanReturnMoney());

        refund.saveRefundRecord(VomsTestSupport.cashPaid(17900), "");
        CashierPaidInfo back = (CashierPaidInfo) pos.await("showPaidInfo")[0];
        assertEquals(0, back.getResult().getUnpaidMoney());

        // The same sale again: the stand-in refuses a second return and the screen says so.
        PosVSCashierReturnPresenter again = new PosVSCashierReturnPresenter("C001", "S001-POS1", null, null, null, sale, sale);
        again.attachView(pos.screen(PosVSCashierReturnView.class));
        again.loadCashier(returnOf(line), bean -> kotlin.Unit.INSTANCE);
        assertEquals("该单已退货：" + sale, pos.await("showToast")[0]);
    }
}
