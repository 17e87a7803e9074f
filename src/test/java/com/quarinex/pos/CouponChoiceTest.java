/*
 * Drives coupon selection end to end against the test backend server. A presenter-backed checkout
 * loads the confirmed order, the coupon screen is started from the router's queued intent and
 * clicked through, and the order is loaded again to see the discount. A coupon toggle shows up in
 * the order only when confirmedOrder() asks again. The single test depends on its order: cart
 * item, first load, select, reload, deselect, reload.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.pos.activity.PosChoiceCouponActivity;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.model.PosGoodsSaleAddItemData;
import com.quarinex.pos.presenter.PosProductCashierContract;
import com.quarinex.pos.presenter.PosProductCashierPresenter;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import net.ServiceFactory;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import server.BackendServer;

/**
 * Coupons at checkout: the confirmed order lists the coupons the cart reaches; the coupon
 * screen ("choicecoupon", opened as the checkout opens it) chooses one, and the reloaded order
 * takes its money off; choosing it again drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponChoiceTest {

    private static final String POS_ID = "S001-POS1";
    private static final String UID = "300002";

    private TestSession session;
    private BackendServer server;
    private PosProductCashierPresenter checkout;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router().pos();
        // server records the requests the screens make; tests read their parameters back through
        // lastCall.
        server = session.server;
        checkout = new PosProductCashierPresenter();
        // The presenter reports to a recording view from the session, and those callbacks are what
        // session.await waits for.
        checkout.attachView(session.screen(PosProductCashierContract.View.class));
    }

    @After
    public void tearDown() {
        session.close();
    }

    private ConfirmOrderResponse confirmedOrder() throws InterruptedException {
        // Clearing the recorded callbacks first makes the await below match this load's
        // onConfirmOrderSuccess rather than one left from an earlier load.
        session.calls.clear();
        checkout.loadConfirmOrder(UID, POS_ID);
        return (ConfirmOrderResponse) session.await("onConfirmOrderSuccess")[0];
    }

    /** Opens the coupon screen on the order's coupons, taps the first and confirms. */
    private PosChoiceCouponActivity toggleFirstCoupon(ConfirmOrderResponse order) throws InterruptedException {
        // Under Robolectric, navigation only queues the start intent, so the next lines take it
        // back and build the coupon activity by hand.
        Router.getInstance().build("choicecoupon").withSerializable("coupon", order.getCouponList())
                .withString("posid", POS_ID).withString("uid", UID).navigation(session.app);
        Intent intent = shadowOf(session.app).getNextStartedActivity();
        assertEquals(PosChoiceCouponActivity.class.getName(), intent.getComponent().getClassName());
        PosChoiceCouponActivity screen = Robolectric.buildActivity(PosChoiceCouponActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows exist only after layout; without it findViewHolderForAdapterPosition(0) would
        // return null.
        TestSession.laidOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spend 200 save 20", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Tapping the row flips its choice, so this helper selects the coupon on its first call
        // and drops it on its second.
        row.performClick();
        screen.findViewById(R.id.comfirm).performClick();
        // Waiting until the screen is finishing gives its confirm request time to reach the server
        // before the caller reads server.lastCall.
        TestSession.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return screen;
    }

    @Test
    public void aChosenCouponIsTakenOffTheOrderAndCanBeDropped() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("posid", POS_ID);
        params.put("uid", UID);
        params.put("goodscode", "6901234567892");
        params.put("weight", "1");
        // The item goes straight into the server cart through the API, with no sale screen; errno
        // "0" is success, and errmsg is shown as the failure message otherwise.
        BApiDataEntity4<PosGoodsSaleAddItemData> added = ServiceFactory.createService(PosApiService.class)
                .submitGoodsSaleItem(PosUrls.addItemNewUrl, params).blockingFirst();
        assertEquals(added.getErrmsg(), "0", added.getErrno());

        ConfirmOrderResponse order = confirmedOrder();
        assertEquals(1, order.getCouponList().size());   // 268.00 reaches the 200 coupon only
        // hitFlag 0 means the coupon is listed but not chosen; after the first toggle it reads 1.
        assertEquals(0, order.getCouponList().get(0).getHitFlag());

        toggleFirstCoupon(order);
        assertEquals("Spend 200 save 20", server.lastCall("/modify/selectcoupon").param("couponname"));
        order = confirmedOrder();
        // Amounts are strings in fen: the 268.00 cart less the 20.00 coupon (2000) leaves 248.00,
        // so shouldPay is 24800.
        assertEquals("2000", order.getCouponPayment());
        assertEquals("24800", order.getShouldPay());   // fen
        assertEquals(1, order.getCouponList().get(0).getHitFlag());

        toggleFirstCoupon(order);
        // The second toggle sends an empty couponname, which drops the choice, and the reloaded
        // order carries no coupon payment.
        assertTrue(server.lastCall("/modify/selectcoupon").param("couponname").isEmpty());
        assertEquals("0", confirmedOrder().getCouponPayment());
    }
}
