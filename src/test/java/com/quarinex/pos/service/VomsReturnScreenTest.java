package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.activity.voms.PosVSCashierReturnActivity;
import com.quarinex.pos.activity.voms.PosVSReturnActivity;
import com.quarinex.pos.activity.voms.PosVSReturnSelectActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.pos.view.ToolBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devices.DeviceLog;
import prefs.SpUtil;
import server.Call;

/**
 * V3 from the app's start (login, the POS settings chosen, Tools, "Service return",
 * "posvirtualservicereturn"): a VOMS sale (sold and paid through the screens) is
 * found by its bill number, its package chosen ("posvirtualserviceselectreturnsale"), the refund
 * cashier ("posvirtualservicecashierreturn") pays the cash back, and the sale can't be returned
 * twice.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsReturnScreenTest {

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

    /** The return screen searches the bill and opens the package choice; answers that screen. */
    private static PosVSReturnSelectActivity search(PosVSReturnActivity returns, String bill) throws InterruptedException {
        ((EditText) returns.findViewById(R.id.search_scan_view).findViewById(R.id.search_edit)).setText(bill);
        returns.findViewById(R.id.search_scan_view).findViewById(R.id.tv_search).performClick();
        VomsSaleScreenTest.waitUntil("the package choice", () -> shadowOf(returns).peekNextStartedActivity() != null);
        Intent choose = shadowOf(returns).getNextStartedActivity();
        assertEquals(PosVSReturnSelectActivity.class.getName(), choose.getComponent().getClassName());
        return Robolectric.buildActivity(PosVSReturnSelectActivity.class, choose).setup().get();
    }

    @Test
    public void aSoldPackageIsRefundedInCashOnce() throws Exception {
        String bill = VomsSaleScreenTest.sellThroughTheScreens(pos, main);

        SpUtil.putString("lastsaleman", "");
        pos.openTool(main, "Service return");
        PosVSReturnActivity returns = pos.follow(main, PosVSReturnActivity.class);
        Intent intent = returns.getIntent();
        // the screen empties its list once the system parameters are in; a choice made before would be lost
        VomsSaleScreenTest.waitUntil("the system parameters", () -> "1".equals(SpUtil.getString("lastsaleman")));

        PosVSReturnSelectActivity choice = search(returns, bill);
        ExpandableListView packages = choice.findViewById(R.id.expand_list_view);
        VomsSaleScreenTest.waitUntil("the returnable package", () -> packages.getExpandableListAdapter() != null
                && packages.getExpandableListAdapter().getGroupCount() == 1);
        packages.performItemClick(null, 1, 0);   // the group's first package
        choice.findViewById(R.id.tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // the choice goes back to the return screen that asked for it
        shadowOf(returns).receiveResult(choice.getIntent(), Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        ((ToolBarView) returns.findViewById(R.id.v_toolbar)).getTvFive().performClick();
        VomsSaleScreenTest.waitUntil("the refund cashier", () -> shadowOf(returns).peekNextStartedActivity() != null);
        Intent toRefund = shadowOf(returns).getNextStartedActivity();
        assertEquals(PosVSCashierReturnActivity.class.getName(), toRefund.getComponent().getClassName());
        PosVSCashierReturnActivity refund = Robolectric.buildActivity(PosVSCashierReturnActivity.class, toRefund).setup().get();
        RecyclerView rows = refund.findViewById(R.id.recycler_view);
        try {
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
        assertTrue(refundOrder.body, refundOrder.body.contains("\"dealCode\":\"" + bill + "\""));

        VomsSaleScreenTest.payInCash(refund, rows, "179.00");

        VomsSaleScreenTest.waitUntil("the cash paid back written", () -> {
            Call back = pos.server.lastCall("paidBackWrite.do");
            return back != null && back.param("paynumber").startsWith("VR");
        });
        assertTrue(pos.server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":17900"));

        // returned once, the sale is no longer returnable
        Call before = pos.server.lastCall("queryReturnableList.do");
        PosVSReturnActivity again = Robolectric.buildActivity(PosVSReturnActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.search_scan_view).findViewById(R.id.search_edit)).setText(bill);
        again.findViewById(R.id.search_scan_view).findViewById(R.id.tv_search).performClick();
        VomsSaleScreenTest.waitUntil("the second search answered", () -> pos.server.lastCall("queryReturnableList.do") != before);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }
}
