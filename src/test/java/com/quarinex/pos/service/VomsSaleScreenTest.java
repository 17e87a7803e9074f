package com.quarinex.pos.service;

import static com.quarinex.testsupport.TestSession.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.home.tools.B2BCommonCaptureActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.voms.PosVSCashierActivity;
import com.quarinex.pos.activity.voms.PosVSRechargeActivity;
import com.quarinex.pos.activity.voms.PosVSRechargeSelectActivity;
import com.quarinex.pos.activity.voms.PosVSSaleActivity;
import com.quarinex.pos.activity.voms.PosVSSaleSelectActivity;
import com.quarinex.pos.dialog.PosDiscountDialog;
import com.quarinex.pos.dialog.PosPayDialog;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.PosVSCashierModel;
import com.quarinex.pos.model.VirtualServiceSalableListModel;
import com.quarinex.pos.view.LineView;
import com.quarinex.pos.ui.card.PosStoreValueCardActivity;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import devices.DeviceLog;
import payment.UserSession;
import server.Call;

/**
 * From the app's start: the cashier logs in, chooses the POS settings (store S001,
 * walk-in sales, the service ticket) and opens Tools, "Service sale" ("posvirtualservicesale");
 * once its first requests end no loading dialog is left over it. The package found by its code
 * goes into the sale, settling opens the VOMS cashier ("posvirtualservicecashier") with it; cash pays the
 * committed bill and the service receipt is printed on the built-in printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsSaleScreenTest {

    private VomsTestSupport pos;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        pos = new VomsTestSupport();
        main = pos.launchAndLogin();
        pos.choosePosSettings(main);
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        pos.close();
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        return dialog(activity.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T dialog(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** On a VOMS cashier (sale or refund): its Cash row tapped, the amount typed in its dialog and committed. */
    static void payInCash(FragmentActivity cashier, RecyclerView rows, String amount) {
        laidOut(rows).findViewHolderForAdapterPosition(4).itemView.performClick();   // Cash
        shadowOf(Looper.getMainLooper()).idle();
        PosPayDialog pay = dialog(cashier, PosPayDialog.class);
        assertNotNull("the amount dialog", pay);
        ((EditText) pay.getView().findViewById(R.id.content)).setText(amount);
        pay.getView().findViewById(R.id.commit).performClick();
    }

    /**
     * On a VOMS sale cashier of the member: once the stored-value card row shows his usable card
     * count, the row tapped, the amount typed on the card screen and paid with his pay code
     * scanned; the card screen's result handed back. Answers the card screen.
     */
    static PosStoreValueCardActivity payByCard(VomsTestSupport pos, PosVSCashierActivity cashier, RecyclerView rows, String amount) throws InterruptedException {
        waitUntil("the member's usable cards counted", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 11
                && laidOut(rows).findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_number).getVisibility() == View.VISIBLE);
        laidOut(rows).findViewHolderForAdapterPosition(10).itemView.performClick();   // Stored-value card
        PosStoreValueCardActivity cards = pos.follow(cashier, PosStoreValueCardActivity.class);
        ((EditText) cards.findViewById(R.id.edt_pay_money)).setText(amount);
        cards.findViewById(R.id.confirm).performClick();
        pos.follow(cards, B2BCommonCaptureActivity.class).onScanned("MPC300001");
        waitUntil("the card payment", cards::isFinishing);
        shadowOf(cashier).receiveResult(cards.getIntent(), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        return cards;
    }

    static List<String> printed() {
        List<String> texts = new ArrayList<>();
        for (Object item : DeviceLog.items("builtin")) {
            if (item instanceof String) {
                texts.add((String) item);
            }
        }
        return texts;
    }

    /**
     * Through the screens: the package "SV001" sold to a walk-in customer and paid in
     * cash at the VOMS cashier; answers the bill number.
     */
    static String sellThroughTheScreens(VomsTestSupport pos, MainActivity main) throws Exception {
        // the screen starts its sale once its own device registration is answered (the POS id it
        // keeps is dropped first, as if this screen were the first of the process)
        UserSession.INSTANCE.setPosId("");
        pos.openTool(main, "Service sale");
        PosVSSaleActivity sale = pos.follow(main, PosVSSaleActivity.class);
        pos.waitFor("the screen's device registration", () -> !UserSession.INSTANCE.getPosId().isEmpty());

        ((EditText) sale.findViewById(R.id.search_edit)).setText("SV001");
        sale.findViewById(R.id.search).performClick();
        RecyclerView lines = sale.findViewById(R.id.recycler_view);
        pos.waitFor("the package in the sale", () -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no loading dialog left over the sale", null, sale.getSupportFragmentManager().findFragmentByTag("kid_loading_dialog"));

        // settling hands the sale to the VOMS cashier, priced for the customer (fen)
        sale.toolBarView.getTvFive().performClick();
        waitUntil("the cashier", () -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent toCashier = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosVSCashierActivity.class.getName(), toCashier.getComponent().getClassName());
        PosVSCashierModel model = (PosVSCashierModel) toCashier.getSerializableExtra("pos_vs_sale_cashier_model");
        assertEquals("SV001", model.getOrderDetailList().get(0).getStkCode());
        assertEquals("17900", model.getDealRealPay());

        // cash pays the committed bill, then the service receipt is printed
        PosVSCashierActivity cashier = Robolectric.buildActivity(PosVSCashierActivity.class, toCashier).setup().get();
        RecyclerView rows = cashier.findViewById(R.id.recycler_view);
        waitUntil("the pay types", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 4);
        waitUntil("the customer's usable cards counted", () -> pos.server.lastCall("countMemCanUse.do") != null);
        payInCash(cashier, rows, "179.00");

        waitUntil("the cash written back", () -> pos.server.lastCall("paidBackWrite.do") != null);
        assertNotNull(pos.server.lastCall("commitBillVOMS.do"));
        String bill = pos.server.lastCall("paidBackWrite.do").param("paynumber");
        assertTrue(pos.server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":17900"));
        waitUntil("the receipt printed", () -> !printed().isEmpty());
        EventBusHelper.unregister(cashier);
        EventBusHelper.unregister(sale);
        return bill;
    }

    @Test
    public void aPackageSoldByCodeIsPaidInCashAndItsReceiptPrinted() throws Exception {
        String bill = sellThroughTheScreens(pos, main);
        assertEquals(bill, pos.server.lastCall("serviceOrderPrint/loadPrintBillText.do").param("billNumber"));
        assertTrue(printed().get(0), printed().get(0).contains("服务销售单 " + bill));
        assertTrue(printed().get(0), printed().get(0).contains("SV001 17900"));
    }

    /**
     * A line discounted by its amount (the package "SV003", discount type 1): 3 units of 99.00
     * paid 1.00 in all (100 fen) is 100/3 fen a unit, which the screen keeps to 34 digits; the
     * line then shows 1.00 and goes to the cashier at that.
     */
    @Test
    public void aLineOfThreeDiscountedToAnAmountNotDivisibleByThreeGoesToTheCashier() throws Exception {
        UserSession.INSTANCE.setPosId("");
        pos.openTool(main, "Service sale");
        PosVSSaleActivity sale = pos.follow(main, PosVSSaleActivity.class);
        pos.waitFor("the screen's device registration", () -> !UserSession.INSTANCE.getPosId().isEmpty());
        ((EditText) sale.findViewById(R.id.search_edit)).setText("SV003");
        sale.findViewById(R.id.search).performClick();
        RecyclerView lines = sale.findViewById(R.id.recycler_view);
        pos.waitFor("the package in the sale", () -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1);
        View line = laidOut(lines).findViewHolderForAdapterPosition(0).itemView;
        line.findViewById(R.id.iv_add).performClick();
        line.findViewById(R.id.iv_add).performClick();   // 3 units
        line.findViewById(R.id.tv_dpzk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PosDiscountDialog discount = null;
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            discount = discount != null ? discount : dialog(f.getChildFragmentManager(), PosDiscountDialog.class);
        }
        assertNotNull("the discount dialog", discount);
        ((EditText) discount.getView().findViewById(R.id.et_input)).setText("100");
        discount.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("1.00", ((TextView) line.findViewById(R.id.tv_amount)).getText().toString());

        sale.toolBarView.getTvFive().performClick();
        PosVSCashierActivity cashier = pos.follow(sale, PosVSCashierActivity.class);
        PosVSCashierModel model = (PosVSCashierModel) cashier.getIntent().getSerializableExtra("pos_vs_sale_cashier_model");
        assertEquals("99.99999999999999999999999999999999", model.getDealRealPay());
        assertEquals(3, model.getOrderDetailList().get(0).getTradeNum());
    }

    /**
     * From Tools, "Service recharge" ("posvirtualservicerecharge"): the member found
     * by mobile is offered the packages of his that can be recharged (his money card is not),
     * each with the store's recharge rules of its service; with the rule chosen and its row
     * discounted at a rate of 90, settling hands the recharge to the VOMS cashier at 90.00.
     * There the card row checks the bill and offers the member's stored-value cards ("card"); a
     * card payment is kept under the card pay type, so a second one is refused and the receipt
     * names the card line.
     */
    @Test
    public void aMembersPackageIsOfferedForRechargeWithItsRules() throws Exception {
        UserSession.INSTANCE.setPosId("");
        pos.openTool(main, "Service recharge");
        PosVSRechargeActivity recharge = pos.follow(main, PosVSRechargeActivity.class);
        // the screen empties its list as its sale starts, once its device registration is answered
        pos.waitFor("the screen's device registration", () -> !UserSession.INSTANCE.getPosId().isEmpty());
        ((EditText) recharge.findViewById(R.id.search_edit)).setText("13800000011");
        recharge.findViewById(R.id.search).performClick();
        PosVSRechargeSelectActivity select = pos.follow(recharge, PosVSRechargeSelectActivity.class);
        assertEquals("300001", select.getIntent().getStringExtra("uid"));
        RecyclerView rows = select.findViewById(R.id.recycler_view);
        waitUntil("the packages to recharge", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = laidOut(rows).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Baby Swim 10x", ((TextView) row.findViewById(R.id.tv_group_title)).getText().toString());
        row.findViewById(R.id.tv_detail).performClick();
        assertEquals("冲100.00送10.00", ((TextView) row.findViewById(R.id.tv_activity_name_item)).getText().toString());
        // an amount of its own begun with a lone point counts as none yet: the balance stays
        row.findViewById(R.id.tv_recharge_common).performClick();
        TextView balance = row.findViewById(R.id.tv_recharge_balance);
        String before = balance.getText().toString();
        ((EditText) row.findViewById(R.id.edt_recharge_money)).setText(".");
        assertEquals(before, balance.getText().toString());
        row.findViewById(R.id.tv_recharge_activity).performClick();

        row.findViewById(R.id.iv_group_select_item).performClick();   // the rule 冲100.00送10.00
        row.findViewById(R.id.iv_group_select).performClick();
        select.findViewById(R.id.submit).performClick();
        shadowOf(recharge).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the rule's row discounted at a rate of 90 (单品折扣)
        RecyclerView recharges = recharge.findViewById(R.id.recycler_view);
        laidOut(recharges).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_dpzk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PosDiscountDialog discount = null;
        for (Fragment f : recharge.getSupportFragmentManager().getFragments()) {
            discount = discount != null ? discount : dialog(f.getChildFragmentManager(), PosDiscountDialog.class);
        }
        assertNotNull("the discount dialog", discount);
        ((EditText) discount.getView().findViewById(R.id.et_input)).setText("90");
        discount.getView().findViewById(R.id.tv_confirm).performClick();
        recharge.toolBarView.getTvFive().performClick();
        PosVSCashierActivity cashier = pos.follow(recharge, PosVSCashierActivity.class);
        PosVSCashierModel model = (PosVSCashierModel) cashier.getIntent().getSerializableExtra("pos_vs_sale_cashier_model");
        assertEquals("9000", model.getDealRealPay());
        waitUntil("the cashier asking 90.00", () -> "90.00".contentEquals(((TextView) cashier.findViewById(R.id.need_pay1)).getText()));

        // 20.00 paid by card (the member's pay code scanned), the rest in cash
        RecyclerView payRows = cashier.findViewById(R.id.recycler_view);
        PosStoreValueCardActivity cards = payByCard(pos, cashier, payRows, "20.00");
        String bill = pos.server.lastCall("billCardPayCheck.do").param("paynumber");
        assertEquals(bill, cards.getIntent().getStringExtra("orderid"));
        CardListResponse offered = cards.getIntent().getParcelableExtra("info");
        assertEquals(2, offered.getAllCardList().size());
        waitUntil("the card payment written back", () -> "70.00".contentEquals(((TextView) cashier.findViewById(R.id.need_pay1)).getText()));
        laidOut(payRows).findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals("单笔只能使用一次充值卡", ShadowToast.getTextOfLatestToast());
        payInCash(cashier, payRows, "70.00");
        waitUntil("the receipt printed", () -> !printed().isEmpty());
        assertTrue(printed().get(0), printed().get(0).contains("\n10 2000\n"));   // the stored-value card line
    }

    /** The package choice shows a price written with decimals ("17900.00" fen) as 179.00. */
    @Test
    public void aPackagePriceWithDecimalsIsShownInTheChoice() throws Exception {
        VirtualServiceSalableListModel yoga = new VirtualServiceSalableListModel();
        yoga.setStkCode("SV003");
        yoga.setStkName("Yoga Month");
        yoga.setPkgType("0");
        yoga.setRetailPrice("17900.00");
        Intent intent = new Intent(main, PosVSSaleSelectActivity.class)
                .putParcelableArrayListExtra("vs_salable_beans", new ArrayList<>(Collections.singletonList(yoga)));
        PosVSSaleSelectActivity select = Robolectric.buildActivity(PosVSSaleSelectActivity.class, intent).setup().get();
        RecyclerView rows = select.findViewById(R.id.recycler_view);
        waitUntil("the package", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View row = laidOut(rows).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("¥179.00", ((LineView) row.findViewById(R.id.tv_price)).getValue().toString());
    }
}
