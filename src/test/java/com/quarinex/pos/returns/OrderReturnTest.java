package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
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
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.activity.PosProductReturnCashierActivity;
import com.quarinex.pos.ui.returngoods.PosOrderReturnFragment;
import com.quarinex.pos.ui.returngoods.PosProductReturnActivity;
import com.quarinex.pos.ui.returngoodsselect.PosOrderReturnChoiceProductActivity;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.aftersale.AfterSaleRouter;
import prefs.SpUtil;

/**
 * R2, a return by original order, from the app's start: the cashier logs in, chooses the POS
 * settings, and opens Tools, "Goods return" ("posproductreturn"), which opens with its start
 * action run. On its order-return tab the cashier types
 * the sale S20260001 and searches; the tab opens "orderreturnchoiceproduct" on its lines, the
 * chosen line comes back to the tab, settling creates the after-sale and opens the return cashier
 * ("goodsreturn") on its refund bill, which is refunded and finished; quantities beyond what is
 * still returnable are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReturnTest {

    private ReturnTestSupport pos;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        pos = new ReturnTestSupport();
        main = pos.launchAndLogin();
        pos.choosePosSettings(main);
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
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

    /** The next screen the app opened, which must be of the given class. */
    private Intent opened(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        pos.waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(pos.app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void chosenLinesOfTheOrderAreRefunded() throws Exception {
        // The return screen opens on its order-return tab; the cashier types the order number.
        pos.openTool(main, "Goods return");
        PosProductReturnActivity returns = pos.follow(main, PosProductReturnActivity.class);
        assertEquals("S001Harbour Road Store", returns.shopName.getText().toString());
        PosOrderReturnFragment[] tab = new PosOrderReturnFragment[1];
        pos.waitFor("the order-return tab", () -> {
            for (Fragment f : returns.getSupportFragmentManager().getFragments()) {
                if (f instanceof PosOrderReturnFragment && f.getView() != null && !f.isHidden()) {
                    tab[0] = (PosOrderReturnFragment) f;
                }
            }
            return tab[0] != null;
        });
        ((EditText) tab[0].getView().findViewById(R.id.search_edit)).setText("S20260001");
        tab[0].getView().findViewById(R.id.search).performClick();

        // The tab opens the choice screen on the order's first deal: the formula line is chosen
        // (its whole returnable quantity, 2).
        Intent choice = opened(PosOrderReturnChoiceProductActivity.class);
        assertEquals("300001", choice.getStringExtra("uid"));
        ArrayList<AfterSaleProductInfo> items = choice.getParcelableArrayListExtra("list");
        assertEquals(2, items.size());
        PosOrderReturnChoiceProductActivity screen = Robolectric.buildActivity(PosOrderReturnChoiceProductActivity.class, choice).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choice).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        ArrayList<AfterSaleProductInfo> chosen = tab[0].getList();
        pos.waitFor("the chosen lines on the tab", () -> !chosen.isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(1, chosen.size());
        assertEquals(Integer.valueOf(2), chosen.get(0).getReturnNum());

        // Settling creates the after-sale and opens the return cashier on its refund bill.
        returns.toolBar.getTvFive().performClick();
        Intent cashierPage = opened(PosProductReturnCashierActivity.class);
        String refundId = cashierPage.getStringExtra("newOrderId");
        assertNotNull("no after-sale created", refundId);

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
        PosOrderReturnPresenter orders = new PosOrderReturnPresenter("0");
        orders.attachView(pos.screen(PosOrderReturnContract.View.class));
        CanAfterSaleDealInfo again = queryOrder(orders).getDealList().get(0);
        assertEquals(0, again.getItemList().get(0).getMaxCanReturnCount("0"));
        orders.createAfterSale("300001", again.getDealCode(), afterSaleLines(chosen), ReturnTestSupport.POS_ID, "2");
        assertTrue(String.valueOf(pos.await("showCreateError")[0]).contains("可退数量为0"));
    }
}
