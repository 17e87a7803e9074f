/*
 * Drives the real sale, checkout, scanner and gift screens under Robolectric against the test
 * backend server, building each next activity by hand from the intent the previous one queued.
 * settle() brings a cart to the checkout and waits for its reload, and pay() pushes an amount
 * through the pay dialog. opened() follows a queued intent, and dialog() and quantity() read
 * fragment and list state. Backend requests are checked through server.lastCall and
 * server.calls(), and printed tickets through DeviceLog's builtin entries. Opened screens are kept
 * in screens so tearDown can unregister them and their fragments from the event bus before the
 * session closes.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.function.net.RetrofitManager;
import com.quarinex.home.tools.B2BCommonCaptureActivity;
import com.quarinex.pos.activity.PosGiftDistributionActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.activity.PosSelectGiftActivity;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.dialog.PosPayDialog;
import com.quarinex.pos.dialog.PosWeightInputDialog;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import devices.DeviceLog;
import okhttp3.OkHttpClient;
import server.BackendServer;
import server.Call;

/**
 * From the app's start (Tools, "Cashier", the POS settings, the sale screen): the settle button
 * opens the checkout ("productcashier") for the cart; a WeChat code the gateway declines is not
 * taken as paid; cash pays with change and the sale ticket is printed on the
 * built-in printer stand-in; a QR payment the payer must confirm is polled through the gateway
 * until it succeeds and is written back. A sale that reaches a gift rule lets the cashier choose the
 * gift before the checkout, which then starts without member points.
 */
@RunWith(RobolectricTestRunner.class)
public class PosCheckoutScreenTest {

    private TestSession session;
    private BackendServer server;
    private Application app;
    /** Screens opened by a test: unsubscribed from the event bus afterwards, so none hears the next test's scans. */
    private final List<FragmentActivity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Only router() is set up here; each test reaches the sale screen through
        // PosSaleScreenTest.openSaleScreen.
        session = new TestSession().router();
        app = session.app;
        server = session.server;
        // The printer brand is fixed before any screen opens, and the device log is cleared so
        // printed() sees only this test's output.
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        // Fragments register on their own, so each fragment is unregistered as well as its
        // activity; a screen left registered would hear the next test's scans.
        for (FragmentActivity screen : screens) {
            EventBusHelper.unregister(screen);
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                EventBusHelper.unregister(f);
            }
        }
        session.close();
    }

    /**
     * Returns the first attached fragment of the given type, or null if none is attached yet;
     * callers poll on that null to wait for a dialog to appear.
     */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Finds the row whose title equals goodsName and parses its quantity text. It returns 0 when
     * there is no adapter or no row matches, so waiting for quantity n also covers a line that
     * does not exist yet.
     */
    static int quantity(PosProductSaleActivity sale, String goodsName) {
        RecyclerView list = TestSession.laidOut(sale.findViewById(R.id.recycler_view));
        // The adapter is checked on each pass because the list has none before the cart loads.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (goodsName.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return Integer.parseInt(((TextView) row.findViewById(R.id.tv_number)).getText().toString());
            }
        }
        return 0;
    }

    /** The screen {@code from} opens once its requests have answered, built and shown. */
    private <A extends android.app.Activity> A opened(FragmentActivity from, Class<A> type) throws InterruptedException {
        // peek leaves the intent in the queue, so session.follow can still take it.
        PosSaleScreenTest.waitUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return session.follow(from, type);
    }

    /** Settles the sale: the checkout opens for the cart with its pay types. */
    private PosProductSaleCashierActivity settle(PosProductSaleActivity sale, String due) throws InterruptedException {
        // The fifth toolbar item is the settle button.
        sale.toolBarView.getTvFive().performClick();
        PosSaleScreenTest.waitUntil("the checkout", () -> shadowOf(sale).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so it is read once here and
        // built into the checkout.
        Intent intent = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosProductSaleCashierActivity.class.getName(), intent.getComponent().getClassName());
        PosProductSaleCashierActivity cashier = Robolectric.buildActivity(PosProductSaleCashierActivity.class, intent).setup().get();
        // Both screens are recorded so tearDown unregisters them from the event bus.
        screens.add(sale);
        screens.add(cashier);
        PosSaleScreenTest.waitUntil("the pay types", () -> {
            RecyclerView types = cashier.findViewById(R.id.recycler_view);
            // Seven pay types are expected; the rows pay() is given (0 cash, 1 WeChat, 4 YinSheng
            // WeChat) depend on this list.
            return types.getAdapter() != null && types.getAdapter().getItemCount() == 7;
        });
        PosSaleScreenTest.waitUntil("the amount due " + due, () -> text(cashier.needPayText).contains(due));
        // The checkout then asks for no points and reloads its confirm page; a payment started before
        // that reload is answered creates its order on the page the reload replaces, and goes no further.
        PosSaleScreenTest.waitUntil("the confirm page reloaded", () -> server.calls().stream().filter(c -> c.pathEndsWith("view/confirmpage")).count() >= 2
                && ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        return cashier;
    }

    /** Picks the pay type in the given row and enters the amount. */
    private void pay(PosProductSaleCashierActivity cashier, int row, String amount) throws InterruptedException {
        RecyclerView types = TestSession.laidOut(cashier.findViewById(R.id.recycler_view));
        // Tapping a pay type opens the amount dialog; idling the main looper lets its fragment
        // attach before dialog() looks for it.
        types.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PosPayDialog pay = dialog(cashier, PosPayDialog.class);
        assertNotNull("the amount dialog", pay);
        ((EditText) pay.getView().findViewById(R.id.content)).setText(amount);
        // Commit submits the entered amount for the chosen pay type; any scanner or gateway step
        // after it is left to the caller.
        pay.getView().findViewById(R.id.commit).performClick();
    }

    /** The texts the built-in printer stand-in printed. */
    static List<String> printed() {
        List<String> texts = new ArrayList<>();
        // Only String entries are kept; other items logged on the builtin channel are skipped.
        for (Object item : DeviceLog.items("builtin")) {
            if (item instanceof String) {
                texts.add((String) item);
            }
        }
        return texts;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void cashPaysWithChangeAndTheTicketIsPrinted() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        PosSaleScreenTest.scan(sale, "6901234567908");   // Baby Wipes 15.90
        PosSaleScreenTest.waitUntil("the scanned line", () -> PosSaleScreenTest.lines(sale) == 1);

        PosProductSaleCashierActivity cashier = settle(sale, "15.90");
        // a WeChat code the gateway declines is neither shown as paid nor written back
        pay(cashier, 1, "15.90");   // WeChat Pay: a scanned code
        // A WeChat payment needs a payment code, so the checkout starts the scanner; the test
        // builds it from the queued intent and hands it a code directly.
        PosSaleScreenTest.waitUntil("the scanner", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        Robolectric.buildActivity(B2BCommonCaptureActivity.class, shadowOf(cashier).getNextStartedActivity())
                .setup().get().onScanned("FAIL34567890123456");
        PosSaleScreenTest.waitUntil("the decline", () -> ShadowToast.showedToast("支付失败"));
        // The decline stops before write-back: paidBackWrite.do was never requested and no success
        // toast appeared.
        assertNull(server.lastCall("paidBackWrite.do"));
        assertFalse(ShadowToast.showedToast("支付成功"));

        // Paying 20.00 in cash against the 15.90 due leaves 4.10 change.
        pay(cashier, 0, "20.00");   // Cash

        PosSaleScreenTest.waitUntil("the cash written back", () -> server.lastCall("paidBackWrite.do") != null);
        // payMoney is in fen and records the tendered 20.00 as 2000, not the 15.90 due.
        assertTrue(server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":2000"));
        PosSaleScreenTest.waitUntil("the change shown", () -> text(cashier.changeText).contains("4.10"));

        // "支付完成": confirming finishes the order and prints its ticket
        PosSaleScreenTest.waitUntil("pay complete", () -> dialog(cashier, BaseConfirmDialog.class) != null);
        BaseConfirmDialog done = dialog(cashier, BaseConfirmDialog.class);
        ((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PosSaleScreenTest.waitUntil("the ticket printed", () -> !printed().isEmpty());
        String ticket = printed().get(0);
        Call printCall = server.lastCall("loadPrintBillText.do");
        // The ticket's heading carries the bill number sent to loadPrintBillText.do, which ties
        // the printed text to that request.
        assertTrue(ticket, ticket.contains("销售单 " + printCall.param("billNumber")));
        assertTrue(ticket, ticket.contains("Baby Wipes 80 pcs x1 15.90"));
        assertTrue(ticket, ticket.contains("找零 4.10"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void qrPaymentAwaitingThePayersPasswordIsPolledUntilPaid() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        for (int i = 1; i <= 4; i++) {   // 4 x Infant Formula 268.00 = 1072.00
            PosSaleScreenTest.scan(sale, "6901234567892");
            final int n = i;
            PosSaleScreenTest.waitUntil("quantity " + i, () -> quantity(sale, "Infant Formula 900g") == n);
        }

        PosProductSaleCashierActivity cashier = settle(sale, "1072.00");
        // Row 4 is the YinSheng WeChat pay type, and the whole 1072.00 is paid in one go.
        pay(cashier, 4, "1072.00");   // YinSheng WeChat: a scanned QR code
        PosSaleScreenTest.waitUntil("the scanner", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent scan = shadowOf(cashier).getNextStartedActivity();
        assertEquals(B2BCommonCaptureActivity.class.getName(), scan.getComponent().getClassName());
        B2BCommonCaptureActivity scanner = Robolectric.buildActivity(B2BCommonCaptureActivity.class, scan).setup().get();
        scanner.onScanned("134567890123456789");

        // On a timeout the error is thrown again with every call path, gateway calls tagged with
        // their service, so the failure shows how far the payment got.
        try {
            PosSaleScreenTest.waitUntil("the payment written back", () -> server.lastCall("paidBackWrite.do") != null);
        } catch (AssertionError e) {
            StringBuilder got = new StringBuilder();
            for (Call c : server.calls()) {
                got.append(c.path).append(c.pathEndsWith("gateway.php") ? "(" + c.param("service") + ")" : "").append(' ');
            }
            throw new AssertionError(e.getMessage() + "; calls: " + got);
        }
        List<String> services = new ArrayList<>();
        for (Call c : server.calls()) {
            if (c.pathEndsWith("gateway.php")) {
                services.add(c.param("service"));
                // Every gateway request, the pay and each query, carries the full amount in fen:
                // 1072.00 is 107200.
                assertEquals("107200", c.param("total_fee"));
            }
        }
        // pay answered USERPAYING, the first query still USERPAYING, the polled one SUCCESS
        assertEquals("[pay, query, query]", services.toString());
        assertTrue(server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":107200"));
        // The completion dialog appearing shows that nothing is left to pay.
        PosSaleScreenTest.waitUntil("nothing left to pay", () -> dialog(cashier, BaseConfirmDialog.class) != null);
    }

    @Test
    public void aGiftChosenAtSettlementJoinsTheCheckout() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        PosSaleScreenTest.scan(sale, "2100100000007");   // walnuts 48.00 a kg: their rule gives wipes
        // The walnuts are sold by weight, so the sale screen first asks for the weight in a dialog
        // tagged "weightDialog".
        PosSaleScreenTest.waitUntil("the weight asked", () -> sale.getSupportFragmentManager().findFragmentByTag("weightDialog") != null);
        PosWeightInputDialog weight = (PosWeightInputDialog) sale.getSupportFragmentManager().findFragmentByTag("weightDialog");
        // 2 kg at 48.00 a kg makes the 96.00 checked for at the checkout, where the gift adds
        // nothing.
        weight.messageEdit.setText("2");
        weight.confirmButton.performClick();
        PosSaleScreenTest.waitUntil("the weighed line", () -> PosSaleScreenTest.lines(sale) == 1);

        // Settling a cart that reaches a gift rule opens the gift distribution screen before the
        // checkout.
        sale.toolBarView.getTvFive().performClick();
        PosSaleScreenTest.waitUntil("the gifts reached", () -> shadowOf(sale).peekNextStartedActivity() != null);
        PosGiftDistributionActivity gifts = opened(sale, PosGiftDistributionActivity.class);
        RecyclerView rules = gifts.findViewById(R.id.recycler_view);
        PosSaleScreenTest.waitUntil("the rule reached", () -> rules.getAdapter().getItemCount() == 1);
        TestSession.laidOut(rules).findViewHolderForAdapterPosition(0).itemView.performClick();
        PosSelectGiftActivity pick = opened(gifts, PosSelectGiftActivity.class);
        // The request intent is kept so that the picker's result can be handed back to the gift
        // screen with receiveResult.
        Intent asked = shadowOf(gifts).getNextStartedActivityForResult().intent;
        RecyclerView skus = pick.findViewById(R.id.recycler_view);
        PosSaleScreenTest.waitUntil("the rule's gifts", () -> skus.getAdapter().getItemCount() == 1);
        TestSession.laidOut(skus).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a gift asks for a count in an input dialog, and one unit is entered.
        View count = dialog(pick, PosInputDialog.class).getView();
        ((EditText) count.findViewById(R.id.et_input)).setText("1");
        count.findViewById(R.id.tv_confirm).performClick();
        pick.findViewById(R.id.tv_ensure).performClick();
        // Robolectric does not pass results between hand-built activities, so the picker's result
        // code and data are delivered to the gift screen here.
        shadowOf(gifts).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Submitting sends the choice to modify/selectgift, after which the checkout opens.
        gifts.findViewById(R.id.submit).performClick();
        PosSaleScreenTest.waitUntil("the gift sent", () -> shadowOf(gifts).peekNextStartedActivity() != null);

        PosProductSaleCashierActivity cashier = opened(gifts, PosProductSaleCashierActivity.class);
        screens.add(sale);
        screens.add(cashier);
        // The chosen gift's erpCode travels inside the ruleinfonew JSON.
        assertTrue(server.lastCall("modify/selectgift").param("ruleinfonew").contains("\"erpCode\":\"G0002\""));
        PosSaleScreenTest.waitUntil("96.00 due, the gift free", () -> text(cashier.needPayText).contains("96.00"));
        // points are off: the checkout clears them once, then reloads the order
        PosSaleScreenTest.waitUntil("the order reloaded", () -> {
            // Track the last index of each request; the order was reloaded after the points were
            // cleared once the last confirmpage comes after the last selectscore.
            int score = -1;
            int order = -1;
            for (int i = 0; i < server.calls().size(); i++) {
                score = server.calls().get(i).pathEndsWith("modify/selectscore") ? i : score;
                order = server.calls().get(i).pathEndsWith("view/confirmpage") ? i : order;
            }
            return score >= 0 && order > score;
        });
        // Points are turned off by sending a score of "0".
        assertEquals("0", server.lastCall("modify/selectscore").param("score"));
    }
}
