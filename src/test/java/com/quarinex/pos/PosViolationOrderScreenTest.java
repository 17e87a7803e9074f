/*
 * Drives the pending-order flow end to end under Robolectric. The test opens the sale screen and
 * uses openPendingOrders to reach the order list past the member dialog. It picks the one unpaid
 * order, pays it in cash in the goods cashier, checks the write-back the server recorded, then
 * reopens the list and expects it empty. No screen is launched on its own: each next Activity is
 * built from the Intent the previous screen started, so the real extras travel between screens.
 * The per-test TestSession holds the app and the server whose recorded calls the assertions read.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.activity.PosViolationOrderActivity;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.dialog.PosSelectMenuDialog;

import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * Pending orders from the sale screen (route "posproductsale"): the menu's unfinished orders
 * ("violationorder") list the store's order left unpaid (D090001, 3 x Baby Wipes); the picked
 * order opens in the goods cashier ("productcashier") with what is still due, and once it is paid
 * it is no longer pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PosViolationOrderScreenTest {

    /**
     * One session per test: setUp builds it with the router installed and tearDown closes it after
     * each test.
     */
    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** From the sale screen's menu to the list of unfinished orders, without a member. */
    private PosViolationOrderActivity openPendingOrders(PosProductSaleActivity sale) throws InterruptedException {
        // The toolbar's first action opens the menu dialog, and idling the main looper lets that
        // dialog show before it is looked up.
        sale.toolBarView.getTvOne().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = (ViewGroup) PosCheckoutScreenTest.dialog(sale, PosSelectMenuDialog.class).getView();
        // Each menu row is read as a TextView, and only the row whose text equals the
        // unfinished-orders label is clicked; if none matches, no click happens.
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("未完成订单".equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        // Polls until the sale screen has started a screen; peekNextStartedActivity leaves the
        // Intent queued, so getNextStartedActivity below still returns it.
        PosSaleScreenTest.waitUntil("the pending orders", () -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent intent = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosViolationOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started Intent, so the list screen gets exactly the extras the sale
        // screen passed.
        PosViolationOrderActivity orders = Robolectric.buildActivity(PosViolationOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The list asks for a member first; the dialog must be present, and cancelling it is what
        // lets the list load without a member.
        PosMemberLoginDialog member = PosCheckoutScreenTest.dialog(orders, PosMemberLoginDialog.class);
        assertNotNull("asks for the member first", member);
        member.getView().findViewById(R.id.tv_cancel).performClick();
        return orders;
    }

    /**
     * Answers 0 while no adapter is set, so a wait can poll it before the list has loaded.
     */
    private static int rows(PosViolationOrderActivity orders) {
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void anUnpaidOrderIsPickedUpIntoTheGoodsCashierAndPaid() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        PosViolationOrderActivity orders = openPendingOrders(sale);
        // Exactly one order must be listed before its row is read.
        PosSaleScreenTest.waitUntil("the unpaid order listed", () -> rows(orders) == 1);
        // laidOut forces a layout so the view holder at position 0 exists; a RecyclerView that was
        // never laid out has no view holders to return.
        View row = TestSession.laidOut(orders.<RecyclerView>findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("D090001", ((TextView) row.findViewById(R.id.tv_bill_number)).getText().toString());
        // Selecting the row and then confirming hands the chosen order to the cashier.
        row.performClick();
        orders.findViewById(R.id.tv_ensure).performClick();

        PosSaleScreenTest.waitUntil("the cashier", () -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(PosProductSaleCashierActivity.class.getName(), intent.getComponent().getClassName());
        // The cashier receives the order's bill number under the "orderid" extra.
        assertEquals("D090001", intent.getStringExtra("orderid"));
        PosProductSaleCashierActivity cashier = Robolectric.buildActivity(PosProductSaleCashierActivity.class, intent).setup().get();
        // 47.70 is what is still due on D090001, shown once the cashier has loaded the order.
        PosSaleScreenTest.waitUntil("what is due", () -> cashier.needPayText.getText().toString().contains("47.70"));

        RecyclerView types = TestSession.laidOut(cashier.findViewById(R.id.recycler_view));
        // Clicking the first pay type opens the pay dialog, where the full amount due is typed.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();   // Cash
        shadowOf(Looper.getMainLooper()).idle();
        com.quarinex.pos.dialog.PosPayDialog pay = PosCheckoutScreenTest.dialog(cashier, com.quarinex.pos.dialog.PosPayDialog.class);
        ((android.widget.EditText) pay.getView().findViewById(R.id.content)).setText("47.70");
        pay.getView().findViewById(R.id.commit).performClick();
        PosSaleScreenTest.waitUntil("the payment written back", () -> server.lastCall("paidBackWrite.do") != null);
        assertEquals("P090001", server.lastCall("paidBackWrite.do").param("paynumber"));
        // The payment detail carries money in cents: the 47.70 typed becomes payMoney 4770.
        assertTrue(server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":4770"));

        // paid in full, the order is no longer pending
        PosViolationOrderActivity again = openPendingOrders(sale);
        // Counting the list queries tells the reopened screen's request (the second) from the
        // first one.
        PosSaleScreenTest.waitUntil("the list answered", () -> server.calls().stream()
                .filter(c -> c.pathEndsWith("queryViolationOrderList.do")).count() == 2);
        // Once the query is recorded its answer may still be in flight, so the looper is idled for
        // about 400 ms (20 rounds of 20 ms) before the list is checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Paid in full, the order no longer appears, so the list has no rows.
        assertEquals(0, rows(again));
    }
}
