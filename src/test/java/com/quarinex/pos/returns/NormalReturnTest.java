package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.presenter.PosGoodsReturnContract;
import com.quarinex.pos.presenter.PosGoodsReturnPresenter;
import com.quarinex.pos.presenter.PosNormalReturnContract;
import com.quarinex.pos.presenter.PosNormalReturnPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import callback.DataCallback;
import prefs.SpUtil;
import server.Call;

/**
 * R1, a return without receipt: goods scanned on the normal-return tab go into the return cart
 * (PosNormalReturnPresenter), the return cashier (PosGoodsReturnPresenter, "goodsreturn") makes
 * the return bill of the cart, refunds it in cash and finishes it: the bill is refunded in full
 * and kept as "return_last_billno" for reprinting.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalReturnTest {

    private static final String UID = "900000001";

    private ReturnTestSupport pos;

    @Before
    public void setUp() throws Exception {
        pos = new ReturnTestSupport();
    }

    @After
    public void tearDown() {
        pos.stop();
    }

    @Test
    public void scannedGoodsAreRefundedThroughTheReturnCashier() throws Exception {
        PosNormalReturnPresenter cart = new PosNormalReturnPresenter(pos.app);
        cart.attachView(pos.screen(PosNormalReturnContract.View.class));
        cart.setUserAndPos(UID, ReturnTestSupport.POS_ID);
        AtomicReference<Object> added = new AtomicReference<>();
        cart.queryGoods(false, "6901234567892", null, "1", null, entity -> {
            added.set(entity);
            return kotlin.Unit.INSTANCE;
        }, error -> {
            added.set(error);
            return kotlin.Unit.INSTANCE;
        });
        pos.idleUntil(() -> added.get() != null);
        assertTrue("added: " + added.get(), added.get() instanceof com.quarinex.common.model.BApiDataEntity4);

        PosGoodsReturnPresenter cashier = new PosGoodsReturnPresenter();
        cashier.attachView(pos.screen(PosGoodsReturnContract.View.class));
        cashier.setParams(UID, ReturnTestSupport.POS_ID, "C01", null);
        cashier.getConfirmOrder();
        Object[] info = pos.await("showPayInfo");
        assertEquals("268.00", info[3]);
        String billNo = (String) info[4];
        assertNotNull(billNo);

        AtomicReference<List<PayTypeInfo>> types = new AtomicReference<>();
        cashier.loadPayTypeList(new DataCallback<PayTypeInfo>() {
            @Override
            public void onSuccess(List<PayTypeInfo> data) {
                types.set(data);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        pos.idleUntil(() -> types.get() != null);
        PayTypeInfo cash = types.get().get(0);
        cashier.selectPayType(cash);
        cashier.submitPayment(null, null, null, cash);
        assertEquals("退款成功", pos.await("showPaySuccess")[2]);
        pos.await("setResultValue");

        cashier.saveReturnOrder(0, UID, "C01", null, null, ReturnTestSupport.POS_ID, null);
        pos.await("finishPage");
        assertEquals(billNo, SpUtil.getString("return_last_billno"));
        Call writeBack = pos.server.lastCall("bbcashierdi/Cashier/paidBackWrite.do");
        assertTrue(writeBack.param("payDetail"), writeBack.param("payDetail").contains("26800"));
    }

    @Test
    public void aReturnIsNotFinishedBeforeItIsRefunded() throws Exception {
        PosNormalReturnPresenter cart = new PosNormalReturnPresenter(pos.app);
        cart.attachView(pos.screen(PosNormalReturnContract.View.class));
        cart.setUserAndPos(UID, ReturnTestSupport.POS_ID);
        AtomicReference<Object> added = new AtomicReference<>();
        cart.queryGoods(false, "6901234567908", null, "1", null, entity -> {
            added.set(entity);
            return kotlin.Unit.INSTANCE;
        }, null);
        pos.idleUntil(() -> added.get() != null);

        PosGoodsReturnPresenter cashier = new PosGoodsReturnPresenter();
        cashier.attachView(pos.screen(PosGoodsReturnContract.View.class));
        cashier.setParams(UID, ReturnTestSupport.POS_ID, "C01", null);
        cashier.getConfirmOrder();
        pos.await("showPayInfo");

        cashier.saveReturnOrder(0, UID, "C01", null, null, ReturnTestSupport.POS_ID, null);
        assertEquals("退款未完成，不能提交退货单", pos.await("showTip")[0]);
    }
}
