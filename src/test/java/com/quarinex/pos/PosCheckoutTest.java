/*
 * Walks one cart through the whole payment sequence by calling PosProductCashierPresenter
 * directly, with the session's recording view as its screen. Each presenter call answers
 * asynchronously through a view callback, which await() collects. Values from one answer (real
 * pay, order id, pay number, gateway trade number) feed the next call. The steps therefore must
 * run in order: confirm, create order, query paid info, fetch the pay key, pay, report, check
 * completion.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.model.CreatOrder4PosResponse;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayResponseModel;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PosGoodsSaleAddItemData;
import com.quarinex.pos.presenter.PosProductCashierContract;
import com.quarinex.pos.presenter.PosProductCashierPresenter;
import com.quarinex.pos.util.PayType;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import server.BackendServer;

/**
 * Checkout through PosProductCashierPresenter against the backend stand-in: goods scanned
 * into the server cart are confirmed, turned into an order, paid through the pay gateway and
 * written back, after which nothing is left to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PosCheckoutTest {

    private static final String POS_ID = "S001-POS1";
    private static final String UID = "300001";

    private TestSession session;
    private BackendServer server;
    private PosProductCashierPresenter presenter;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().pos();
        server = session.server;
        presenter = new PosProductCashierPresenter();
        // The recording view is attached before any presenter call, so no callback is missed.
        presenter.attachView(session.screen(PosProductCashierContract.View.class));
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Runs the main looper until the screen got the named callback, and returns its arguments. */
    private Object[] await(String callback) throws InterruptedException {
        return session.await(callback);
    }

    /** The screen fetches the store's pay key before it lets the cashier pay. */
    private void fetchPayKey() throws InterruptedException {
        presenter.getPayKey();
        // getPayKey answers asynchronously; the key is ready once getSignKey stops returning null.
        TestSession.idleUntil(() -> presenter.getSignKey() != null);
        assertEquals("posPayKeyS001", presenter.getSignKey());
    }

    private void scan(String barcode, int quantity) {
        Map<String, String> params = new HashMap<>();
        params.put("posid", POS_ID);
        params.put("uid", UID);
        params.put("goodscode", barcode);
        // The quantity goes in the weight field as a whole-number string.
        params.put("weight", String.valueOf(quantity));
        BApiDataEntity4<PosGoodsSaleAddItemData> answer = ServiceFactory.createService(PosApiService.class)
                .submitGoodsSaleItem(PosUrls.addItemNewUrl, params).blockingFirst();
        // errno "0" means the item went into the server cart; errmsg is the failure message
        // otherwise.
        assertEquals(answer.getErrmsg(), "0", answer.getErrno());
    }

    @Test
    public void orderIsPaidThroughTheGatewayAndWrittenBack() throws Exception {
        scan("6901234567892", 2);   // 2 x 268.00
        scan("6901234567908", 1);   // 1 x 15.90

        presenter.loadConfirmOrder(UID, POS_ID);
        ConfirmOrderResponse confirm = (ConfirmOrderResponse) await("onConfirmOrderSuccess")[0];
        // Amounts are fen strings: 2 x 268.00 + 15.90 = 551.90, so real pay is 55190.
        assertEquals("55190", confirm.getRealPay());

        // The order is created for the confirmed real pay.
        presenter.createOrder(UID, POS_ID, confirm.getRealPay(), 0, false);
        CreatOrder4PosResponse order = (CreatOrder4PosResponse) await("onCreateOrderSuccess")[0];
        assertNotNull(order.getOrderId());

        presenter.queryPaidInfo(POS_ID, order.getOrderId(), "100100", 0, false);
        CashierPaidInfo paidInfo = (CashierPaidInfo) await("onPaidInfoLoaded")[0];
        // Nothing has been paid yet, so all 55190 is unpaid.
        assertEquals(55190, paidInfo.getResult().getUnpaidMoney());
        // confirm carries the new order id and the pay number into the pay and report calls below.
        confirm.setOrderId(order.getOrderId());
        confirm.setErpOrderId(paidInfo.getResult().getPaynumber());

        // The pay call needs the store's sign key, so it is fetched first.
        fetchPayKey();
        PayTypeInfo wechat = new PayTypeInfo();
        wechat.setInterface_code(PayType.WX.INTERFACE_TYPE);
        wechat.setPayment_code("02");
        wechat.setPayment_name("WeChat Pay");
        // WeChat pay of the full 55190 fen with a scanned payment code.
        presenter.pay(confirm, 55190, "134567890123456789", wechat, UID, false, null);
        PayResponseModel paid = (PayResponseModel) await("onPaySuccess")[0];
        assertEquals("SUCCESS", paid.getTrade_state());
        assertEquals(PayType.WX.PAYTYPE_IDENTIFY, paid.getPay_type());

        PaidListBean detail = new PaidListBean();
        detail.setInterfaceCode(wechat.getInterface_code());
        detail.setPaymentCode(wechat.getPayment_code());
        detail.setPaymentName(wechat.getPayment_name());
        detail.setPayMoney(55190);
        // The gateway's out_trade_no is recorded as the central water number, tying the
        // written-back payment to that gateway trade.
        detail.setCenterWaterNo(paid.getOut_trade_no());
        presenter.reportPay(confirm.getErpOrderId(), detail, paid, "", null);
        CashierPaidInfo after = (CashierPaidInfo) await("onPaidSuccess")[0];
        // After the report the whole 55190 counts as paid and nothing is left unpaid.
        assertEquals(0, after.getResult().getUnpaidMoney());
        assertEquals(55190, after.getResult().getPaidMoney());

        // With nothing unpaid, the completion check answers with onPayComplete.
        presenter.checkPayComplete(confirm.getErpOrderId());
        await("onPayComplete");
    }
}
