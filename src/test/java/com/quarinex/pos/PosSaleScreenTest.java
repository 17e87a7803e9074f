package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.activity.PosProductSaleActivity;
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

import java.util.function.BooleanSupplier;

import payment.UserSession;
import prefs.SpUtil;
import server.BackendServer;

/**
 * P1 and P2 from the route "posproductsale" against the backend stand-in: opening the sale screen
 * registers the device for the configured store and reads the cashier's POS rights; goods scanned
 * into the search field land in the server-side cart, shown as lines; "+" raises a line's quantity.
 */
@RunWith(RobolectricTestRunner.class)
public class PosSaleScreenTest {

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
        setting.setDeptName("Harbour Road Store");
        setting.setIs_member(1);   // sales without a member log-in
        setting.setIs_sales(1);    // no salesman asked for
        PosPrintHelper.setPosSettingModel(setting);
    }

    @After
    public void tearDown() {
        session.close();
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        TestSession.waitUntil(what, condition);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static PosProductSaleActivity openSaleScreen(Application app, BackendServer server) throws InterruptedException {
        Router.getInstance().build("posproductsale").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosProductSaleActivity.class.getName(), intent.getComponent().getClassName());
        PosProductSaleActivity sale = Robolectric.buildActivity(PosProductSaleActivity.class, intent).setup().get();
        waitUntil("device registration", () -> UserSession.INSTANCE.getPosId() != null
                && UserSession.INSTANCE.getPosId().startsWith("S001-"));
        // the screen starts an empty cart for the anonymous customer before goods are scanned
        waitUntil("the cart set up", () -> server.lastCall("/modify/initialise") != null);
        return sale;
    }

    static void scan(PosProductSaleActivity sale, String code) {
        EditText search = sale.findViewById(R.id.search_edit);
        search.setText(code);
        sale.findViewById(R.id.search).performClick();
    }

    static int lines(PosProductSaleActivity sale) {
        RecyclerView list = sale.findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void scannedGoodsLandInTheCartAndPlusRaisesTheQuantity() throws Exception {
        PosProductSaleActivity sale = openSaleScreen(app, server);
        // P1: the cashier's rights came with the session start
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
}
