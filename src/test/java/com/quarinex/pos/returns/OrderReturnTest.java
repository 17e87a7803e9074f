package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.model.AfterSaleProductInfo;
import com.quarinex.pos.model.CanAfterSaleDealInfo;
import com.quarinex.pos.model.CanAfterSaleListResponse;
import com.quarinex.pos.model.CreatAfterSaleRequestList;
import com.quarinex.pos.presenter.PosGoodsReturnContract;
import com.quarinex.pos.presenter.PosGoodsReturnPresenter;
import com.quarinex.pos.presenter.PosOrderReturnContract;
import com.quarinex.pos.presenter.PosOrderReturnPresenter;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.ui.returngoodsselect.PosOrderReturnChoiceProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.aftersale.AfterSaleRouter;
import kotlin.Unit;
import prefs.SpUtil;

/**
 * R2, a return by original order: the sale S20260001 is looked up (PosOrderReturnPresenter), its
 * lines are chosen on the "orderreturnchoiceproduct" screen, the after-sale is created and its
 * refund bill is refunded and finished in the return cashier; quantities beyond what is still
 * returnable are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReturnTest {

    private ReturnTestSupport pos;

    @Before
    public void setUp() throws Exception {
        pos = new ReturnTestSupport();
    }

    @After
    public void tearDown() {
        AfterSaleRouter.INSTANCE.clearCallback();
        pos.stop();
    }

    private CanAfterSaleListResponse queryOrder(PosOrderReturnPresenter presenter) throws Exception {
        presenter.queryAfterSale("S20260001");
        assertEquals("300001", pos.await("showUid")[0]);
        return (CanAfterSaleListResponse) pos.await("showAfterSaleInfo")[0];
    }

    /** The lines as PosOrderReturnFragment sends them: refund count and its share of the payment. */
    private static ArrayList<CreatAfterSaleRequestList> afterSaleLines(ArrayList<AfterSaleProductInfo> chosen) {
        ArrayList<CreatAfterSaleRequestList> lines = new ArrayList<>();
        for (AfterSaleProductInfo info : chosen) {
            CreatAfterSaleRequestList line = new CreatAfterSaleRequestList();
            line.setTradeId(info.getTradeId());
            line.setRefundNum(info.getReturnNum());
            line.setTotalPayment(Integer.parseInt(info.getTradeTotalPayment()) / info.getTradeNum() * info.getReturnNum());
            lines.add(line);
        }
        return lines;
    }

    @Test
    public void chosenLinesOfTheOrderAreRefunded() throws Exception {
        PosOrderReturnPresenter orders = new PosOrderReturnPresenter("0");
        orders.attachView(pos.screen(PosOrderReturnContract.View.class));
        CanAfterSaleDealInfo deal = queryOrder(orders).getDealList().get(0);
        assertEquals(2, deal.getItemList().size());

        // The choice screen: the formula line is chosen (its whole returnable quantity, 2).
        AtomicReference<ArrayList<AfterSaleProductInfo>> chosen = new AtomicReference<>();
        AfterSaleRouter.INSTANCE.setCallback(list -> {
            chosen.set(list);
            return Unit.INSTANCE;
        });
        Intent intent = new Intent(pos.app, PosOrderReturnChoiceProductActivity.class);
        intent.putParcelableArrayListExtra("list", deal.getItemList());
        intent.putExtra("uid", "300001");
        intent.putExtra("orderid", "S20260001");
        intent.putExtra("deal_mode", "0");
        PosOrderReturnChoiceProductActivity screen = Robolectric.buildActivity(PosOrderReturnChoiceProductActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choice).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        pos.idleUntil(() -> chosen.get() != null);
        assertNotNull("the choice screen handed nothing back", chosen.get());
        assertEquals(1, chosen.get().size());
        assertEquals(Integer.valueOf(2), chosen.get().get(0).getReturnNum());
        assertTrue(screen.isFinishing());

        orders.createAfterSale("300001", deal.getDealCode(), afterSaleLines(chosen.get()), ReturnTestSupport.POS_ID, "2");
        String refundId = (String) pos.await("onAfterSaleCreated")[0];

        PosGoodsReturnPresenter cashier = new PosGoodsReturnPresenter();
        cashier.attachView(pos.screen(PosGoodsReturnContract.View.class));
        cashier.setParams("300001", ReturnTestSupport.POS_ID, "C01", refundId);
        cashier.getConfirmOrder();
        assertEquals("536.00", pos.await("showPayInfo")[3]);
        PayTypeInfo cash = new PayTypeInfo();
        cash.setPayment_code("01");
        cash.setPayment_name("现金");
        cashier.submitPayment(null, null, null, cash);
        assertEquals("退款成功", pos.await("showPaySuccess")[2]);
        pos.await("setResultValue");
        cashier.saveReturnOrder(0, "300001", "C01", null, null, ReturnTestSupport.POS_ID, null);
        pos.await("finishPage");
        assertEquals(refundId, SpUtil.getString("return_last_billno"));
        pos.idleUntil(() -> pos.server.lastCall("loadPrintBillText.do") != null);
        assertEquals(refundId, pos.server.lastCall("loadPrintBillText.do").json().getAsJsonObject().get("billNumber").getAsString());

        // What is returned once cannot be returned again.
        CanAfterSaleDealInfo again = queryOrder(orders).getDealList().get(0);
        assertEquals(0, again.getItemList().get(0).getMaxCanReturnCount("0"));
        orders.createAfterSale("300001", deal.getDealCode(), afterSaleLines(chosen.get()), ReturnTestSupport.POS_ID, "2");
        assertTrue(String.valueOf(pos.await("showCreateError")[0]).contains("可退数量为0"));
    }
}
