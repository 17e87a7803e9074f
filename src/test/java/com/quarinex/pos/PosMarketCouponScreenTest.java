package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.NoScrollViewPager;
import com.quarinex.pos.activity.PosMarketCouponActivity;
import com.quarinex.pos.model.PosMarketCouponModel;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;

import server.BackendServer;

/**
 * P6 from the checkout's market-coupon pay type (route "posmarketcoupon" with the extras the checkout
 * sends; the stand-in's seed has no market-coupon pay type to drive the checkout there): the coupon screen lists the market coupon batches of
 * the store from the backend; picking one opens the coupon input page for it; back on the list,
 * confirming without coupons returns a zero coupon amount to the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class PosMarketCouponScreenTest {

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router().pos();
        app = session.app;
        server = session.server;
        session.signIn();
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode("S001");
        PosPrintHelper.setPosSettingModel(setting);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void listsTheStoresCouponBatchesAndOpensInputForOne() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("billnumber", "D100001");
        Router.getInstance()
                .build("posmarketcoupon")
                .withInt("fee", 8000)
                .withString("payment_code", "09")
                .withParcelableArrayList("old_market_coupon_list", new ArrayList<PosMarketCouponModel>())
                .withSerializable("product_list_params", params)
                .navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosMarketCouponActivity.class.getName(), intent.getComponent().getClassName());
        PosMarketCouponActivity screen = Robolectric.buildActivity(PosMarketCouponActivity.class, intent).setup().get();

        PosSaleScreenTest.waitUntil("the coupon page", () -> screen.findViewById(R.id.rv_coupon_rule) != null);
        RecyclerView rules = screen.findViewById(R.id.rv_coupon_rule);
        PosSaleScreenTest.waitUntil("the store's coupon batches", () -> rules.getAdapter().getItemCount() == 2);
        assertEquals("S001", server.lastCall("getMarketVoucherList.do").param("storeCode"));

        PosSaleScreenTest.laidOut(rules);
        rules.findViewHolderForAdapterPosition(0).itemView.performClick();
        NoScrollViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        PosSaleScreenTest.waitUntil("the input page", () -> screen.findViewById(R.id.tv_coupon_name) != null
                && "Harbour Mall 50 off".contentEquals(((TextView) screen.findViewById(R.id.tv_coupon_name)).getText()));
        assertEquals("券号录入", ((TextView) screen.findViewById(R.id.tv_input)).getText().toString());

        screen.findViewById(R.id.tv_back).performClick();
        assertEquals(0, pager.getCurrentItem());
        screen.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0, shadow.getResultIntent().getIntExtra("fee", -1));
        assertNotNull(shadow.getResultIntent().getParcelableArrayListExtra("market_coupon_list"));
        assertTrue(shadow.getResultIntent().getParcelableArrayListExtra("market_coupon_list").isEmpty());
    }
}
