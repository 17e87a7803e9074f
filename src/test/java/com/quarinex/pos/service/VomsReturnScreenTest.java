/*
 * Drives a VOMS sale and its return through the real screens, with one session per test whose
 * server records every call and holds the card balances the assertions read. Each test starts
 * logged in with the POS settings chosen and an empty device log, so printed receipts belong to
 * the current step. The main test needs a strict order: sell and pay first, then search the bill,
 * choose the package, hand the result back, open the refund cashier, pay back the cash, and
 * finally search again. The other two tests cover a return screen opened without a store, and the
 * refund presenter driven on its own.
 */
package com.quarinex.pos.service;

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
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.voms.PosVSCashierActivity;
import com.quarinex.pos.activity.voms.PosVSCashierReturnActivity;
import com.quarinex.pos.activity.voms.PosVSReturnActivity;
import com.quarinex.pos.activity.voms.PosVSReturnSelectActivity;
import com.quarinex.pos.activity.voms.PosVSSaleActivity;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.model.OldPaidListBean;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.presenter.PosVSCashierReturnPresenter;
import com.quarinex.pos.presenter.PosVSCashierReturnView;
import com.quarinex.pos.ui.possetting.activity.PosChoiceStoreActivity;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.pos.util.PayType;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.PosMemberScreenTest;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.pos.view.ToolBarView;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import devices.DeviceLog;
import payment.UserSession;
import prefs.SpUtil;
import server.Call;

/**
 * A VOMS return from the app's start (login, the POS settings chosen, Tools, "Service return",
 * "posvirtualservicereturn"): a member's VOMS sale (sold and paid by card and cash through the
 * screens) is found by its bill number, its package chosen ("posvirtualserviceselectreturnsale"),
 * the refund cashier ("posvirtualservicecashierreturn") puts the card money back on the member's
 * cards and pays the cash back, the return closes with its receipt, and the sale can't be returned
 * twice.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsReturnScreenTest {

    /**
     * Created anew in setUp; its server's calls and state sections are what most assertions
     * inspect.
     */
    private VomsTestSupport pos;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        pos = new VomsTestSupport();
        main = pos.launchAndLogin();
        pos.choosePosSettings(main);
        // The printer brand is fixed before any sale, so the receipts land in the device log that
        // printed() reads.
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        // Cleared so that prints made during login and settings never count toward
        // printed().isEmpty() or printed().get(0).
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        // Closed after each test so no session state carries into the next one.
        pos.close();
    }

    /** The return screen searches the bill and opens the package choice; answers that screen. */
    private static PosVSReturnSelectActivity search(PosVSReturnActivity returns, String bill) throws InterruptedException {
        ((EditText) returns.findViewById(R.id.search_scan_view).findViewById(R.id.search_edit)).setText(bill);
        returns.findViewById(R.id.search_scan_view).findViewById(R.id.tv_search).performClick();
        // Peek waits without consuming; the get on the next line consumes the intent, so a later
        // check of the next started activity starts from nothing.
        VomsSaleScreenTest.waitUntil("the package choice", () -> shadowOf(returns).peekNextStartedActivity() != null);
        Intent choose = shadowOf(returns).getNextStartedActivity();
        assertEquals(PosVSReturnSelectActivity.class.getName(), choose.getComponent().getClassName());
        // Robolectric starts no activity by itself, so the package choice is built from the
        // captured intent.
        return Robolectric.buildActivity(PosVSReturnSelectActivity.class, choose).setup().get();
    }

    /**
     * On the sale screen the member logs in from its menu (会员重新登录) and buys "SV001"; the VOMS
     * cashier takes 100.00 from his stored-value cards (his pay code scanned) and 79.00 in cash.
     * Answers the bill number.
     */
    private String sellToTheMemberByCard() throws Exception {
        // Emptied so the wait below can only pass once the sale screen has registered the device
        // again.
        UserSession.INSTANCE.setPosId("");
        pos.openTool(main, "Service sale");
        PosVSSaleActivity sale = pos.follow(main, PosVSSaleActivity.class);
        pos.waitFor("the screen's device registration", () -> !UserSession.INSTANCE.getPosId().isEmpty());
        PosMemberScreenTest.menu(sale, "会员重新登录");
        View login = VomsSaleScreenTest.dialog(sale, PosMemberLoginDialog.class).getView();
        ((EditText) login.findViewById(R.id.et_input)).setText("13800000011");
        login.findViewById(R.id.tv_confirm).performClick();
        // The presenter's result response stays null until the member login has been answered.
        pos.waitFor("the member logged in", () -> sale.getPresenter().getResultResponse() != null);

        ((EditText) sale.findViewById(R.id.search_edit)).setText("SV001");
        sale.findViewById(R.id.search).performClick();
        RecyclerView lines = sale.findViewById(R.id.recycler_view);
        // Exactly one line is expected for SV001 before the cashier is opened.
        pos.waitFor("the package in the sale", () -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1);
        sale.toolBarView.getTvFive().performClick();
        PosVSCashierActivity cashier = pos.follow(sale, PosVSCashierActivity.class);
        RecyclerView rows = cashier.findViewById(R.id.recycler_view);
        VomsSaleScreenTest.payByCard(pos, cashier, rows, "100.00");
        // The card paid 100.00, so 79.00 still due means the sale came to 179.00.
        VomsSaleScreenTest.waitUntil("the card payment written back", () -> "79.00".contentEquals(((TextView) cashier.findViewById(R.id.need_pay1)).getText()));
        VomsSaleScreenTest.payInCash(cashier, rows, "79.00");
        VomsSaleScreenTest.waitUntil("the sale's receipt printed", () -> !VomsSaleScreenTest.printed().isEmpty());
        // Unregistering stops the finished sale screens from receiving events posted while the
        // return runs.
        EventBusHelper.unregister(cashier);
        EventBusHelper.unregister(sale);
        // Cleared so the return's receipt is printed().get(0).
        DeviceLog.clear();
        // The last write-back of the sale carries its bill number as paynumber.
        return pos.server.lastCall("paidBackWrite.do").param("paynumber");
    }

    /**
     * Scans the valueCards array of the server's posService section for the matching
     * virtualOrderNo and returns surplusTotalAmount; it throws AssertionError when no card
     * matches.
     */
    private int cardBalance(String virtualOrderNo) {
        for (JsonElement card : pos.server.state().section("posService").getAsJsonArray("valueCards")) {
            if (virtualOrderNo.equals(card.getAsJsonObject().get("virtualOrderNo").getAsString())) {
                return card.getAsJsonObject().get("surplusTotalAmount").getAsInt();
            }
        }
        throw new AssertionError("no card " + virtualOrderNo);
    }

    @Test
    public void aMembersCardPaidSaleIsRefundedToItsCardsAndInCashOnce() throws Exception {
        String bill = sellToTheMemberByCard();
        // After the sale V0001 holds 0 and V0002 holds 3000; the refund should raise them to 8000
        // and 5000, which together is the 10000 the card paid.
        assertEquals(0, cardBalance("V0001"));
        assertEquals(3000, cardBalance("V0002"));

        // Blanked so the wait below sees "1" only after the return screen has loaded its
        // parameters.
        SpUtil.putString("lastsaleman", "");
        pos.openTool(main, "Service return");
        PosVSReturnActivity returns = pos.follow(main, PosVSReturnActivity.class);
        // Kept so the return screen can be reopened with the same extras for the second search.
        Intent intent = returns.getIntent();
        // the screen empties its list once the system parameters are in; a choice made before would be lost
        VomsSaleScreenTest.waitUntil("the system parameters", () -> "1".equals(SpUtil.getString("lastsaleman")));

        PosVSReturnSelectActivity choice = search(returns, bill);
        ExpandableListView packages = choice.findViewById(R.id.expand_list_view);
        // The bill should offer one group; the click that follows picks its first child.
        VomsSaleScreenTest.waitUntil("the returnable package", () -> packages.getExpandableListAdapter() != null
                && packages.getExpandableListAdapter().getGroupCount() == 1);
        packages.performItemClick(null, 1, 0);   // the group's first package
        choice.findViewById(R.id.tv_sure).performClick();
        // The choice has to set RESULT_OK itself; the shadow result is then passed by hand to the
        // return screen.
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // the choice goes back to the return screen that asked for it
        shadowOf(returns).receiveResult(choice.getIntent(), Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // Idling runs the return screen's result handling before the toolbar button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        ((ToolBarView) returns.findViewById(R.id.v_toolbar)).getTvFive().performClick();
        VomsSaleScreenTest.waitUntil("the refund cashier", () -> shadowOf(returns).peekNextStartedActivity() != null);
        Intent toRefund = shadowOf(returns).getNextStartedActivity();
        assertEquals(PosVSCashierReturnActivity.class.getName(), toRefund.getComponent().getClassName());
        // As with the package choice, the refund cashier is built from the intent the return
        // screen tried to start.
        PosVSCashierReturnActivity refund = Robolectric.buildActivity(PosVSCashierReturnActivity.class, toRefund).setup().get();
        RecyclerView rows = refund.findViewById(R.id.recycler_view);
        // On a timeout the error is rethrown with every server path called and the latest toast.
        try {
            // More than four pay types appear once the refund data has loaded.
            VomsSaleScreenTest.waitUntil("the refund pay types", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 4);
        } catch (AssertionError e) {
            StringBuilder got = new StringBuilder();
            for (Call c : pos.server.calls()) {
                got.append(c.path).append(' ');
            }
            throw new AssertionError(e.getMessage() + "; calls: " + got + "; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        Call refundOrder = pos.server.lastCall("pos/order/refundOrder.do");
        assertNotNull(refundOrder);
        // The refund order must name the sale's bill as its dealCode.
        assertTrue(refundOrder.body, refundOrder.body.contains("\"dealCode\":\"" + bill + "\""));

        // the card money goes back on loading, for the member the sale was his
        VomsSaleScreenTest.waitUntil("the card refund written", () -> {
            Call back = pos.server.lastCall("paidBackWrite.do");
            // Only the return's write-back has a paynumber starting with "VR", which tells it
            // apart from the sale's write-back.
            return back != null && back.param("paynumber").startsWith("VR");
        });
        assertTrue(pos.server.lastCall("paidBackWrite.do").param("payDetail"),
                pos.server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":10000"));
        // The card refund must carry the member's uid in its trade environment.
        assertTrue(pos.server.lastCall("refundPay.do").param("tradeEnvironment").contains("\"uid\":\"" + VomsTestSupport.MEMBER + "\""));
        assertEquals(8000, cardBalance("V0001"));
        assertEquals(5000, cardBalance("V0002"));

        // Paying back the 79.00 cash leaves the refund cashier with nothing due.
        VomsSaleScreenTest.payInCash(refund, rows, "79.00");
        VomsSaleScreenTest.waitUntil("the return's receipt printed", () -> !VomsSaleScreenTest.printed().isEmpty());
        assertTrue(pos.server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":7900"));
        String receipt = VomsSaleScreenTest.printed().get(0);
        // The receipt must carry both amounts written back: 10000 on the cards and 7900 in cash.
        assertTrue(receipt, receipt.startsWith("服务退货单 VR") && receipt.contains("\n10 10000\n01 7900\n"));
        VomsSaleScreenTest.waitUntil("the return closed", refund::isFinishing);

        // returned once, the sale is no longer returnable
        Call before = pos.server.lastCall("queryReturnableList.do");
        PosVSReturnActivity again = Robolectric.buildActivity(PosVSReturnActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.search_scan_view).findViewById(R.id.search_edit)).setText(bill);
        again.findViewById(R.id.search_scan_view).findViewById(R.id.tv_search).performClick();
        VomsSaleScreenTest.waitUntil("the second search answered", () -> pos.server.lastCall("queryReturnableList.do") != before);
        // About 400 ms of idling gives a late answer time to open the package choice, so the null
        // assertion that follows means nothing opened.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }

    /**
     * Opened with no store saved, the return screen sends the cashier to the POS settings; the
     * store picked there and the page left, the screen registers the device and asks for the
     * store's unfinished returns.
     */
    @Test
    public void aReturnOpenedWithoutAStoreGoesOnOnceOneIsPicked() throws Exception {
        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        // An empty department code makes the return screen behave as if no store were saved.
        setting.setDeptCode("");
        PosPrintHelper.setPosSettingModel(setting);
        pos.openTool(main, "Service return");
        PosVSReturnActivity returns = pos.follow(main, PosVSReturnActivity.class);
        PosSetting1FragmentActivity page = pos.follow(returns, PosSetting1FragmentActivity.class);
        // The shop field keeps its placeholder until the cashier's stores have loaded.
        pos.waitFor("the cashier's stores", () -> !"请选择门店".contentEquals(((TextView) page.findViewById(R.id.shop)).getText()));
        page.findViewById(R.id.shop).performClick();
        Activity stores = pos.follow(page, PosChoiceStoreActivity.class);
        // Taps the store by the name it shows; the check below expects department S001 saved.
        TestSession.tapTarget(TestSession.laidOut(stores.getWindow().getDecorView()), "Harbour Road Store").performClick();
        assertEquals("S001", PosPrintHelper.getPosSettingModel().getDeptCode());
        // The earlier queries are counted so the wait only passes on a new one made after the page
        // is left.
        long asked = pos.server.calls().stream().filter(c -> c.pathEndsWith("queryVomsViolationOrderList.do")).count();
        // Leaving the settings page is what lets the return screen go on.
        page.onBackPressed();
        pos.waitFor("the store's unfinished returns asked", () -> pos.server.calls().stream()
                .filter(c -> c.pathEndsWith("queryVomsViolationOrderList.do")).count() > asked);
    }

    /** A refund through the pay gateway (WeChat) names the sale's deal, not the return order. */
    @Test
    public void aGatewayRefundNamesTheSalesDeal() throws Exception {
        // The presenter is built directly; the gateway call is expected to carry S0001 rather than
        // VR0001.
        PosVSCashierReturnPresenter refund = new PosVSCashierReturnPresenter("C001", "P001", "VR0001", null, null, "S0001", "S0001");
        // A recording screen from the session takes the presenter's callbacks.
        refund.attachView(pos.screen(PosVSCashierReturnView.class));
        OldPaidListBean paid = new OldPaidListBean();
        paid.setOldInterfaceCode(PayType.WX.INTERFACE_TYPE);
        // 1000 in hundredths matches the "10.00" refunded below.
        paid.setCanReturnMoney(1000);
        paid.setOldCenterWaterNo("S00011700000000000123");
        PayTypeInfo wx = new PayTypeInfo();
        wx.setInterface_code(PayType.WX.INTERFACE_TYPE);
        // The WeChat pay type sends the refund through gateway.php.
        refund.refundWithPayType("10.00", "", Collections.singletonList(paid), wx);
        pos.waitFor("the gateway refund", () -> pos.server.lastCall("gateway.php") != null);
        assertEquals("S0001", pos.server.lastCall("gateway.php").param("deal_id"));
    }
}
