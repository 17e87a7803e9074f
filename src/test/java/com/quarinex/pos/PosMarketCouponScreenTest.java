package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.NoScrollViewPager;
import com.quarinex.pos.activity.PosMarketCouponActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.dialog.PosMarketCouponInputDialog;
import com.quarinex.pos.dialog.PosMarketCouponMoneyInputDialog;
import com.quarinex.pos.fragment.PosInputMarketCouponFragment;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/**
 * From the app's start (Tools, "Cashier", the POS settings, the sale screen, the checkout's
 * market-voucher pay type): the coupon screen lists the store's market voucher batches; picking one
 * verifies it against the bill's goods (sent as whole fen, as the backend answers them) and opens
 * its input page, where a voucher number is typed in the number dialog; a cash voucher batch takes
 * an amount in the amount dialog (金额/券号录入), offered what is still to pay; back on the list,
 * confirming returns the vouchers' amount to the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class PosMarketCouponScreenTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aVoucherNumberTypedForAStoreBatchPaysPartOfTheBill() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        PosSaleScreenTest.scan(sale, "6901234567892");   // Infant Formula 268.00
        PosSaleScreenTest.waitUntil("the scanned line", () -> PosSaleScreenTest.lines(sale) == 1);
        sale.toolBarView.getTvFive().performClick();
        PosSaleScreenTest.waitUntil("the checkout", () -> shadowOf(sale).peekNextStartedActivity() != null);
        PosProductSaleCashierActivity cashier = session.follow(sale, PosProductSaleCashierActivity.class);
        RecyclerView types = cashier.findViewById(R.id.recycler_view);
        session.waitFor("the pay types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 7);
        session.waitFor("268.00 due", () -> cashier.needPayText.getText().toString().contains("268.00"));
        TestSession.laidOut(types).findViewHolderForAdapterPosition(5).itemView.performClick();   // Market voucher
        session.waitFor("the coupon screen", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        PosMarketCouponActivity screen = session.follow(cashier, PosMarketCouponActivity.class);

        PosSaleScreenTest.waitUntil("the coupon page", () -> screen.findViewById(R.id.rv_coupon_rule) != null);
        RecyclerView rules = screen.findViewById(R.id.rv_coupon_rule);
        PosSaleScreenTest.waitUntil("the store's coupon batches", () -> rules.getAdapter().getItemCount() == 2);
        assertEquals("S001", server.lastCall("getMarketVoucherList.do").param("storeCode"));
        TestSession.laidOut(rules).findViewHolderForAdapterPosition(0).itemView.performClick();
        NoScrollViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // one voucher of 50 off per 200.00 of goods: the bill's 268.00 allows one
        session.waitFor("the batch verified for the bill", () -> "0/1张".contentEquals(count(screen)));
        assertTrue(server.lastCall("verifyMarketVoucher.do").body.contains("\"actualMoney\":26800"));
        assertEquals("券号录入", ((TextView) screen.findViewById(R.id.tv_input)).getText().toString());

        // the number dialog (its views as the code casts them) takes a voucher number
        screen.findViewById(R.id.tv_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = PosCheckoutScreenTest.dialog(screen, PosMarketCouponInputDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.edt_coupon_id)).setText("MV2026001-0001");
        dialog.findViewById(R.id.tv_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1张", count(screen).toString());

        screen.findViewById(R.id.tv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // the cash voucher batch: any amount up to the 218.00 still to pay, typed in the amount dialog
        TestSession.laidOut(rules).findViewHolderForAdapterPosition(1).itemView.performClick();
        session.waitFor("the cash batch verified for the bill", () -> "218.00".contentEquals(count(screen)));
        assertEquals("金额/券号录入", ((TextView) screen.findViewById(R.id.tv_input)).getText().toString());
        screen.findViewById(R.id.tv_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View amount = PosCheckoutScreenTest.dialog(screen, PosMarketCouponMoneyInputDialog.class).getView();
        EditText money = amount.findViewById(R.id.edt_coupon_money);
        assertEquals("218.00", money.getText().toString());
        money.setText("100");
        ((EditText) amount.findViewById(R.id.edt_coupon_id)).setText("MV2026002-0007");
        amount.findViewById(R.id.tv_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(15000, shadow.getResultIntent().getIntExtra("fee", -1));
        assertEquals(2, shadow.getResultIntent().getParcelableArrayListExtra("market_coupon_list").size());
    }

    /** The input page's voucher count (the batch rows on the list page show theirs under the same id). */
    private static CharSequence count(PosMarketCouponActivity screen) {
        View page = PosCheckoutScreenTest.dialog(screen, PosInputMarketCouponFragment.class).getView();
        return ((TextView) page.findViewById(R.id.tv_coupon_count)).getText();
    }
}
