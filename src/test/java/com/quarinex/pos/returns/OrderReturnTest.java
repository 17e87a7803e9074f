package com.quarinex.pos.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarinex.home.tools.B2BCommonCaptureActivity;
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
import com.quarinex.pos.ui.returngift.PosGiftDetailFragment;
import com.quarinex.pos.ui.returngift.PosGiftRuleFragment;
import com.quarinex.pos.ui.returngift.PosOrderGiftActivity;
import com.quarinex.pos.ui.returnbatch.PosBatchInputActivity;
import com.quarinex.pos.ui.returnbatch.PosBatchInputFragment;
import com.quarinex.pos.ui.returnbatch.PosBatchInputProductSelectFragment;
import com.quarinex.pos.ui.returngoods.PosProductReturnActivity;
import com.quarinex.pos.view.LineView;
import com.quarinex.testsupport.TestSession;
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
 * A return by original order, from the app's start: the cashier logs in, chooses the POS
 * settings, and opens Tools, "Goods return" ("posproductreturn"), which opens with its start
 * action run. On its order-return tab the cashier types
 * the sale S20260001 and searches; the tab opens "orderreturnchoiceproduct" on its lines. The
 * formula was sold with a gift (rule GR01: one of the diapers, kept by batch), so the gift-return
 * rules ("posorderrefundgiftrule") open: the rule's gift is chosen, its batch entered
 * ("batchinput") and the rule confirmed; the chosen line and the gift come back to the tab,
 * settling creates the after-sale and opens the return cashier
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

    /** The fragment of this type the gift-return or batch-input screen shows, once it has a view. */
    private <F extends Fragment> F page(FragmentActivity screen, Class<F> type) {
        Object[] found = new Object[1];
        pos.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        TestSession.laidOut(type.cast(found[0]).getView());
        return type.cast(found[0]);
    }

    /** The intent as the system hands it to the started screen: through a parcel, its extras copies. */
    private static Intent parcelled(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(OrderReturnTest.class.getClassLoader());
        return delivered;
    }

    /**
     * On the gift-return rules: the rule GR01 tapped, its gift chosen, the gift's batch entered
     * on the batch input (batch B2701, expiry picked, one piece) and saved, the rule's gifts
     * confirmed (退货) and the rules confirmed.
     */
    private void returnTheGift(Intent rules) {
        returnTheGift(rules, R.id.iv_select);
    }

    /** As above, the gift chosen by tapping the view {@code chooseWith} of its row. */
    private void returnTheGift(Intent rules, int chooseWith) {
        PosOrderGiftActivity gifts = Robolectric.buildActivity(PosOrderGiftActivity.class, rules).setup().get();
        View rule = page(gifts, PosGiftRuleFragment.class).getView();
        pos.waitFor("the rule GR01", () -> TestSession.tapTarget(TestSession.laidOut(rule), "GR01") != null);
        TestSession.tapTarget(rule, "GR01").performClick();
        View detail = page(gifts, PosGiftDetailFragment.class).getView();
        pos.waitFor("the rule's gift", () -> TestSession.laidOut(detail).findViewById(R.id.iv_select) != null);
        detail.findViewById(chooseWith).performClick();
        detail.findViewById(R.id.tv_select_validity_period).performClick();

        PosBatchInputActivity batch = Robolectric.buildActivity(PosBatchInputActivity.class, parcelled(opened(PosBatchInputActivity.class))).setup().get();
        View products = page(batch, PosBatchInputProductSelectFragment.class).getView();
        pos.waitFor("the gift's batch control", () -> TestSession.laidOut(products).findViewById(R.id.tv_add) != null);
        products.findViewById(R.id.tv_add).performClick();
        View entry = page(batch, PosBatchInputFragment.class).getView();
        pos.waitFor("the batch entry", () -> "请输入批号".contentEquals(((EditText) entry.findViewById(R.id.batchno)).getHint()));
        ((EditText) entry.findViewById(R.id.batchno)).setText("B2701");
        entry.findViewById(R.id.etime).performClick();
        batch.findViewById(R.id.tv_finish).performClick();   // the picker's date taken
        entry.findViewById(R.id.iv_add).performClick();
        entry.findViewById(R.id.comfirm).performClick();
        pos.waitFor("the batch line kept", () -> ((ViewPager) batch.findViewById(R.id.view_pager)).getCurrentItem() == 0);
        products.findViewById(R.id.tv_save).performClick();
        assertTrue(batch.isFinishing());

        detail.findViewById(R.id.tv_refund).performClick();
        rule.findViewById(R.id.tv_back).performClick();
        assertTrue(gifts.isFinishing());
    }

    /** The return screen's order-return tab, once its view is shown. */
    private PosOrderReturnFragment orderTab(PosProductReturnActivity returns) {
        PosOrderReturnFragment[] tab = new PosOrderReturnFragment[1];
        pos.waitFor("the order-return tab", () -> {
            for (Fragment f : returns.getSupportFragmentManager().getFragments()) {
                if (f instanceof PosOrderReturnFragment && f.getView() != null && !f.isHidden()) {
                    tab[0] = (PosOrderReturnFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    @Test
    public void chosenLinesOfTheOrderAreRefunded() throws Exception {
        // The return screen opens on its order-return tab; the cashier types the order number.
        pos.openTool(main, "Goods return");
        PosProductReturnActivity returns = pos.follow(main, PosProductReturnActivity.class);
        assertEquals("S001Harbour Road Store", returns.shopName.getText().toString());
        PosOrderReturnFragment[] tab = {orderTab(returns)};
        ((EditText) tab[0].getView().findViewById(R.id.search_edit)).setText("S20260001");
        tab[0].getView().findViewById(R.id.search).performClick();

        // The tab opens the choice screen on the order's first deal: the formula line is chosen
        // (its whole returnable quantity, 2).
        Intent choice = opened(PosOrderReturnChoiceProductActivity.class);
        assertEquals("300001", choice.getStringExtra("uid"));
        ArrayList<AfterSaleProductInfo> items = choice.getParcelableArrayListExtra("list");
        assertEquals(3, items.size());   // with the formula's gift, which is not offered on its own
        PosOrderReturnChoiceProductActivity screen = Robolectric.buildActivity(PosOrderReturnChoiceProductActivity.class, choice).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        TestSession.laidOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choice).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        returnTheGift(opened(PosOrderGiftActivity.class));
        ArrayList<AfterSaleProductInfo> chosen = tab[0].getList();
        pos.waitFor("the chosen lines on the tab", () -> !chosen.isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals(2, chosen.size());
        assertEquals(Integer.valueOf(2), chosen.get(0).getReturnNum());
        assertEquals(Long.valueOf(700003), chosen.get(1).getTradeId());   // the gift

        // Settling creates the after-sale and opens the return cashier on its refund bill.
        returns.toolBar.getTvFive().performClick();
        Intent cashierPage = opened(PosProductReturnCashierActivity.class);
        String refundId = cashierPage.getStringExtra("newOrderId");
        assertNotNull("no after-sale created", refundId);
        String lines = pos.server.lastCall("CreateAfterSales4CloudPos").param("itemList");
        assertTrue(lines, lines.contains("\"tradeId\":700003"));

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
        orders.createAfterSale("300001", again.getDealCode(), afterSaleLines(new ArrayList<>(chosen.subList(0, 1))), ReturnTestSupport.POS_ID, "2");
        assertTrue(String.valueOf(pos.await("showCreateError")[0]).contains("可退数量为0"));
    }

    @Test
    public void aGiftCountRaisedWithPlusChoosesTheGift() throws Exception {
        pos.openTool(main, "Goods return");
        PosProductReturnActivity returns = pos.follow(main, PosProductReturnActivity.class);
        PosOrderReturnFragment[] tab = {orderTab(returns)};
        ((EditText) tab[0].getView().findViewById(R.id.search_edit)).setText("S20260001");
        tab[0].getView().findViewById(R.id.search).performClick();
        PosOrderReturnChoiceProductActivity screen = Robolectric.buildActivity(PosOrderReturnChoiceProductActivity.class,
                opened(PosOrderReturnChoiceProductActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        TestSession.laidOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choice).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();

        // The gift's count is raised from 0 to 1 with "+" instead of its check mark.
        returnTheGift(opened(PosOrderGiftActivity.class), R.id.iv_add);
        ArrayList<AfterSaleProductInfo> chosen = tab[0].getList();
        pos.waitFor("the chosen lines on the tab", () -> !chosen.isEmpty());
        assertEquals(2, chosen.size());
        assertEquals(Long.valueOf(700003), chosen.get(1).getTradeId());
        assertEquals(Integer.valueOf(1), chosen.get(1).getReturnNum());
    }

    /** The sale S20260001 taken as a withholding order: of its 3 wipes, paid 47.00, 1 has been picked up. */
    private void prePicked() {
        synchronized (pos.server.state()) {
            JsonObject deal = pos.server.state().section("posReturn").getAsJsonArray("deals").get(0).getAsJsonObject();
            deal.addProperty("isPrepick", "1");
            JsonObject wipes = deal.getAsJsonArray("items").get(1).getAsJsonObject();
            wipes.addProperty("tradeTotalPayment", "4700");
            wipes.addProperty("pickedNum", 1);
        }
    }

    /** The return screen opened from Tools and switched to its withholding tab, which is returned. */
    private PosOrderReturnFragment withholdingTab() {
        pos.openTool(main, "Goods return");
        PosProductReturnActivity returns = pos.follow(main, PosProductReturnActivity.class);
        pos.waitFor("the withholding right", () -> SpUtil.hasPermission("ytsh"));
        returns.withholdingLayout.performClick();
        PosOrderReturnFragment[] tab = new PosOrderReturnFragment[1];
        pos.waitFor("the withholding tab", () -> {
            for (Fragment f : returns.getSupportFragmentManager().getFragments()) {
                if (f instanceof PosOrderReturnFragment && f.getView() != null && !f.isHidden()
                        && "1".equals(f.getArguments().getString("deal_mode"))) {
                    tab[0] = (PosOrderReturnFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    @Test
    public void aPrePickedOrderOnTheWithholdingTabShowsWhatIsLeftToPickUp() throws Exception {
        prePicked();
        PosOrderReturnFragment tab = withholdingTab();
        ((EditText) tab.getView().findViewById(R.id.search_edit)).setText("S20260001");
        tab.getView().findViewById(R.id.search).performClick();

        Intent choice = opened(PosOrderReturnChoiceProductActivity.class);
        assertEquals("1", choice.getStringExtra("deal_mode"));
        PosOrderReturnChoiceProductActivity screen = Robolectric.buildActivity(PosOrderReturnChoiceProductActivity.class, choice).setup().get();
        RecyclerView rows = TestSession.laidOut(screen.<RecyclerView>findViewById(R.id.rv_content));
        View wipes = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("¥31.33", ((LineView) wipes.findViewById(R.id.tv_ph)).getValue().toString());
        assertEquals("2", ((LineView) wipes.findViewById(R.id.tv_scrq)).getValue().toString());
    }

    @Test
    public void anOrderScannedOnTheWithholdingTabIsSearchedThere() throws Exception {
        prePicked();
        PosOrderReturnFragment tab = withholdingTab();
        tab.getView().findViewById(R.id.scan).performClick();
        pos.follow(tab.getActivity(), B2BCommonCaptureActivity.class).onScanned("S20260001");

        Intent choice = opened(PosOrderReturnChoiceProductActivity.class);
        assertEquals("1", choice.getStringExtra("deal_mode"));
        assertEquals("300001", choice.getStringExtra("uid"));
    }
}
