package com.quarinex.pos;

import static com.quarinex.testsupport.TestSession.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.activity.PosPresetGoodsActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.dialog.PosDiscountDialog;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.dialog.PosSaleManDialog;
import com.quarinex.pos.dialog.PosWeightInputDialog;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import payment.UserSession;
import prefs.SpUtil;
import server.BackendServer;

/**
 * From the app's start against the backend stand-in: Tools, "Cashier" and the POS
 * settings lead a fresh user to the sale screen, which registers the device for the chosen store
 * and reads the cashier's POS rights (and stays open); goods scanned
 * into the search field land in the server-side cart, shown as lines; "+" raises a line's quantity.
 * A line takes a hand discount and a salesman from its row; a name is searched in the product index;
 * weighed goods ask their weight; a sale is suspended and recalled; preset goods are added.
 */
@RunWith(RobolectricTestRunner.class)
public class PosSaleScreenTest {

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

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        TestSession.waitUntil(what, condition);
    }

    /**
     * From the app's start: login, Tools, "Cashier", the POS settings a fresh user is sent to
     * (store S001, no member log-in or salesman), back on the sale screen.
     */
    static PosProductSaleActivity openSaleScreen(TestSession session) throws InterruptedException {
        PosProductSaleActivity sale = (PosProductSaleActivity) session.choosePosSettings(session.launchAndLogin());
        waitUntil("device registration", () -> UserSession.INSTANCE.getPosId() != null
                && UserSession.INSTANCE.getPosId().startsWith("S001-"));
        // the screen starts an empty cart for the anonymous customer before goods are scanned
        waitUntil("the cart set up", () -> session.server.lastCall("/modify/initialise") != null);
        return sale;
    }

    static void scan(PosProductSaleActivity sale, String code) {
        EditText search = sale.findViewById(R.id.search_edit);
        search.setText(code);
        sale.findViewById(R.id.search).performClick();
    }

    /** The row of the cart line of that goods, or null. */
    static View row(PosProductSaleActivity sale, String goodsName) {
        RecyclerView list = laidOut(sale.findViewById(R.id.recycler_view));
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (goodsName.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into the input dialog of that type the sale screen shows, and confirms. */
    static void input(PosProductSaleActivity sale, Class<? extends PosInputDialog> type, String value) throws InterruptedException {
        waitUntil("the dialog", () -> PosCheckoutScreenTest.dialog(sale, type) != null);
        View dialog = PosCheckoutScreenTest.dialog(sale, type).getView();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(value);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    static int lines(PosProductSaleActivity sale) {
        RecyclerView list = sale.findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void scannedGoodsLandInTheCartAndPlusRaisesTheQuantity() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        // the cashier's rights came with the session start
        waitUntil("POS rights", () -> SpUtil.getBoolean("QXJY", false));
        assertTrue(SpUtil.getBoolean("yjfzp", false));

        scan(sale, "6901234567892");
        waitUntil("the scanned line", () -> lines(sale) == 1);
        scan(sale, "6901234567908");
        waitUntil("the second line", () -> lines(sale) == 2);

        RecyclerView list = laidOut(sale.findViewById(R.id.recycler_view));
        View formulaRow = null;
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if ("Infant Formula 900g".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                formulaRow = row;
            }
        }
        assertTrue("formula line shown", formulaRow != null);
        assertEquals("1", ((TextView) formulaRow.findViewById(R.id.tv_number)).getText().toString());
        formulaRow.findViewById(R.id.tv_add).performClick();
        waitUntil("quantity 2", () -> {
            RecyclerView l = laidOut(sale.findViewById(R.id.recycler_view));
            for (int i = 0; i < l.getAdapter().getItemCount(); i++) {
                View row = l.findViewHolderForAdapterPosition(i).itemView;
                if ("Infant Formula 900g".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                    return "2".equals(((TextView) row.findViewById(R.id.tv_number)).getText().toString());
                }
            }
            return false;
        });
    }

    @Test
    public void aLineTakesAHandDiscountAndASalesmanFromItsRow() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        scan(sale, "6901234567892");   // Infant Formula 268.00
        waitUntil("the scanned line", () -> lines(sale) == 1);
        // a lone "." is ignored, as an empty input is: nothing is sent and the line keeps its amount
        row(sale, "Infant Formula 900g").findViewById(R.id.tv_discount).performClick();
        input(sale, PosDiscountDialog.class, ".");
        waitUntil("the dialog closed", () -> PosCheckoutScreenTest.dialog(sale, PosDiscountDialog.class) == null);
        assertNull(server.lastCall("modify/handdiscount"));
        assertEquals("268", text(row(sale, "Infant Formula 900g"), R.id.tv_amount));
        row(sale, "Infant Formula 900g").findViewById(R.id.tv_discount).performClick();
        input(sale, PosDiscountDialog.class, "85");
        waitUntil("85% of 268.00", () -> "227.8".equals(text(row(sale, "Infant Formula 900g"), R.id.tv_amount)));
        assertEquals("85", server.lastCall("modify/handdiscount").param("discountratio"));

        row(sale, "Infant Formula 900g").findViewById(R.id.tv_sale_man).performClick();
        input(sale, PosSaleManDialog.class, "13900000002");   // a salesman by mobile
        waitUntil("the line's salesman", () -> "Zhao Min".equals(text(row(sale, "Infant Formula 900g"), R.id.tv_sale_man)));
        assertEquals("E1002", server.lastCall("modify/revisetrademan").param("trademanid"));
    }

    @Test
    public void goodsFoundByNameAndWeighedGoodsLandInTheCart() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        scan(sale, "wipes");   // no goods code: the product index finds it by name
        waitUntil("the line found by name", () -> row(sale, "Baby Wipes 80 pcs") != null);
        assertTrue(server.lastCall("queryProductIndex.do").param("wd").contains("\"keyStr\":\"wipes\""));

        scan(sale, "2100100000007");   // walnuts, 48.00 a kg
        waitUntil("the weight asked", () -> sale.getSupportFragmentManager().findFragmentByTag("weightDialog") != null);
        PosWeightInputDialog weight = (PosWeightInputDialog) sale.getSupportFragmentManager().findFragmentByTag("weightDialog");
        weight.messageEdit.setText("1.25");
        weight.confirmButton.performClick();
        waitUntil("the weighed line", () -> row(sale, "Walnuts (bulk, per kg)") != null);
        assertEquals("1250", server.lastCall("modify/additemnew").param("weight"));
        assertEquals("1.250", text(row(sale, "Walnuts (bulk, per kg)"), R.id.tv_number));
        assertEquals("60", text(row(sale, "Walnuts (bulk, per kg)"), R.id.tv_amount));

        // the weight edited on the line: 1.004 kg is 1004 g, not a gram less
        row(sale, "Walnuts (bulk, per kg)").findViewById(R.id.tv_number).performClick();
        input(sale, PosInputDialog.class, "1.004");
        waitUntil("the weight revised", () -> server.lastCall("modify/reviseweight") != null);
        assertEquals("1004", server.lastCall("modify/reviseweight").param("weight"));
        waitUntil("the line's new weight", () -> "1.004".equals(text(row(sale, "Walnuts (bulk, per kg)"), R.id.tv_number)));
    }

    @Test
    public void aSuspendedSaleIsRecalled() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        String customer = UserSession.INSTANCE.getUid();
        scan(sale, "6901234567908");
        waitUntil("the scanned line", () -> lines(sale) == 1);
        PosMemberScreenTest.menu(sale, "挂单");
        waitUntil("a new, empty sale", () -> lines(sale) == 0);
        PosMemberScreenTest.menu(sale, "调单");
        waitUntil("the sale recalled", () -> lines(sale) == 1);
        assertEquals(customer, UserSession.INSTANCE.getUid());
    }

    @Test
    public void presetGoodsAreAddedToTheCart() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(session);
        TestSession.tap(sale, "预置");
        PosPresetGoodsActivity preset = session.follow(sale, PosPresetGoodsActivity.class);
        RecyclerView list = preset.findViewById(R.id.recycler_view);
        waitUntil("the store's preset goods", () -> list.getAdapter().getItemCount() == 2);
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();   // G0002
        preset.findViewById(R.id.tv_ensure).performClick();
        waitUntil("the preset goods sent", () -> preset.isFinishing());
        assertEquals("G0002", server.lastCall("modify/additemnew").param("goodscode"));
        waitUntil("the cart shown", () -> row(sale, "Baby Wipes 80 pcs") != null);
    }
}
