package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.PosRechargeActivity;
import com.quarinex.pos.activity.PosWriteOffActivity;
import com.quarinex.pos.activity.PosWriteOffDetailActivity;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import devices.DeviceLog;
import server.BackendServer;

/**
 * From the routes: "afterverification" lists a member's usable packages, a package's uses are
 * chosen in its detail ("verificationdetail", checked against its balance), written off under the
 * write-off's order number and the slip printed; "recharge" lists the packages the member can
 * recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteOffTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        server = session.server;
        session.choosePosSettings(session.launchAndLogin());   // printing after the write-off, one copy
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        // The log is emptied after login and settings, so printed() sees only slips produced by
        // the test itself.
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Opens a route with the member's uid as a user reaches it; answers the started page. */
    private <A extends Activity> A open(String route, Class<A> page, String uid, String name) {
        // The recharge page reads its search text under "rechargeName" and the others under
        // "nameOrCode"; name may be null when no narrowing is wanted.
        Router.getInstance().build(route).withString("uid", uid).withString(
                page == PosRechargeActivity.class ? "rechargeName" : "nameOrCode", name).navigation(session.app);
        Intent intent = shadowOf(session.app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup runs the page through its lifecycle up to visible, which is when it starts loading
        // its list.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static RecyclerView rows(Activity page) {
        return TestSession.laidOut(page.findViewById(R.id.recycler_view));
    }

    private static String title(RecyclerView rows, int position) {
        return ((TextView) laid(rows, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private static android.view.View laid(RecyclerView rows, int position) {
        return TestSession.laidOut(rows).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a package of the write-off page; answers its detail page. */
    private PosWriteOffDetailActivity detail(PosWriteOffActivity writeOff, int position) {
        laid(rows(writeOff), position).performClick();
        // The tap starts the detail for a result; building the detail from this same intent lets
        // receiveResult match it later.
        Intent intent = shadowOf(writeOff).getNextStartedActivityForResult().intent;
        assertEquals(PosWriteOffDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PosWriteOffDetailActivity.class, intent).setup().get();
    }

    /**
     * Sets the consumption of the first item of every package named "Massage Card" in the backend
     * state, in fen, so the detail page offers that amount.
     */
    private void massageCardUse(int fen) {
        for (com.google.gson.JsonElement p : server.state().section("posService").getAsJsonArray("packages")) {
            JsonObject pkg = p.getAsJsonObject();
            if ("Massage Card".equals(pkg.get("pkgName").getAsString())) {
                pkg.getAsJsonArray("itemList").get(0).getAsJsonObject().addProperty("consumption", fen);
            }
        }
    }

    @Test
    public void chosenUsesAreWrittenOffAndTheSlipPrinted() {
        PosWriteOffActivity writeOff = open("afterverification", PosWriteOffActivity.class, "300001", null);
        // The confirm button stays disabled until a package has been chosen and handed back from
        // its detail.
        session.waitFor("the member's packages", () -> rows(writeOff).getAdapter().getItemCount() == 2);
        assertEquals("Massage Card", title(rows(writeOff), 1));
        assertFalse(writeOff.findViewById(R.id.tv_confirm).isEnabled());

        // The massage card's use of 30.00 (of 50.00) chosen in its detail and handed back.
        PosWriteOffDetailActivity detail = detail(writeOff, 1);
        // Tapping the first use row chooses it; confirm then checks it against the package balance
        // and finishes with the choice as result.
        laid(rows(detail), 0).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(writeOff).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(laid(rows(writeOff), 1).findViewById(R.id.iv_select).isSelected());
        assertTrue(writeOff.findViewById(R.id.tv_confirm).isEnabled());

        writeOff.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming opens a confirm dialog; its positive button starts the write-off, followed by
        // printing.
        BaseConfirmDialog confirm = VomsSaleScreenTest.dialog(writeOff, BaseConfirmDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.waitFor("the slip printed", () -> !VomsSaleScreenTest.printed().isEmpty());

        // The write-off request is sent as a JSON body, so it is read with json() rather than
        // param().
        JsonObject sent = server.lastCall("useItem.do").json().getAsJsonObject();
        assertEquals("300001", sent.get("uid").getAsString());
        assertEquals("E1001", sent.get("cashierCode").getAsString());
        JsonArray chosen = sent.getAsJsonArray("usableList");
        assertEquals(1, chosen.size());
        assertEquals("Massage Card", chosen.get(0).getAsJsonObject().get("pkgName").getAsString());
        String orderCode = sent.get("orderCode").getAsString();
        // The order number is prefixed with "HX" and the store code S001 chosen in the POS
        // settings, and the same number is sent again to the print request.
        assertTrue(orderCode, orderCode.startsWith("HXS001"));
        assertEquals(orderCode, server.lastCall("printWriteOff.do").json().getAsJsonObject().get("orderCode").getAsString());
        String slip = VomsSaleScreenTest.printed().get(0);
        assertTrue(slip, slip.contains("核销单 " + orderCode));
        // The slip line carries the package name, a use count of 0 and 3000 fen, the 30.00 written
        // off.
        assertTrue(slip, slip.contains("Massage Card 次数0 金额3000"));
        session.waitFor("the page closed", writeOff::isFinishing);

        // The card has 20.00 left.
        assertEquals(2000, server.state().section("posService").getAsJsonArray("packages").get(1)
                .getAsJsonObject().get("rechargePrice").getAsInt());
    }

    @Test
    public void usesOverThePackageBalanceAreRefusedInTheDetail() {
        // 6000 fen is 60.00, more than the card's 50.00 balance, so the detail's check refuses it.
        massageCardUse(6000);
        PosWriteOffActivity writeOff = open("afterverification", PosWriteOffActivity.class, "300001", null);
        session.waitFor("the member's packages", () -> rows(writeOff).getAdapter().getItemCount() == 2);
        PosWriteOffDetailActivity detail = detail(writeOff, 1);
        laid(rows(detail), 0).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消费金额不能大于产品余额", ShadowToast.getTextOfLatestToast());
        // A refused use leaves the detail open with no result, so nothing reaches the write-off
        // page.
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(detail).getResultIntent());
    }

    @Test
    public void rechargeablePackagesOfTheMemberAreListed() {
        PosRechargeActivity recharge = open("recharge", PosRechargeActivity.class, "300001", null);
        session.waitFor("the rechargeable package", () -> rows(recharge).getAdapter().getItemCount() == 1);
        // The member's uid reaches the server as a plain request parameter.
        assertEquals("300001", server.lastCall("queryRechargeableList.do").param("uid"));

        PosRechargeActivity yoga = open("recharge", PosRechargeActivity.class, "300001", "Yoga");
        // The first page's call is still recorded, so the wait holds until the latest call carries
        // "Yoga" as nameOrCode.
        session.waitFor("the narrowed search answered", () -> server.lastCall("queryRechargeableList.do") != null
                && "Yoga".equals(server.lastCall("queryRechargeableList.do").param("nameOrCode")));
        // Idling delivers the narrowed answer to the list before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The only rechargeable package does not match "Yoga", so the narrowed list is empty.
        assertEquals(0, rows(yoga).getAdapter().getItemCount());
    }
}
