package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.voms.PosVSCashierActivity;
import com.quarinex.pos.activity.voms.PosVSSaleActivity;
import com.quarinex.pos.dialog.PosPayDialog;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.PosVSCashierModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.router.KWRouter;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import devices.DeviceLog;
import payment.UserSession;
import server.Call;

/**
 * V1 and V2 from the route "posvirtualservicesale": the package found by its code goes into the
 * sale, settling opens the VOMS cashier ("posvirtualservicecashier") with it; cash pays the
 * committed bill and the service receipt is printed on the built-in printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsSaleScreenTest {

    private VomsTestSupport pos;

    @Before
    public void setUp() throws Exception {
        pos = new VomsTestSupport();
        // the sale screens call the shell's signed services: the cashier signs in with a session token
        LoginManager.getInstance().getLsLoginInfoModel().setUserId("u1001");
        LoginManager.getInstance().getLsLoginInfoModel().setToken(pos.server.state().issueToken("u1001"));
        new KWRouter.Builder().setApplication(pos.app).setAutoRegister(false).build();
        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        setting.setDeptName("Harbour Road Store");
        setting.setIs_member(1);   // a walk-in sale
        setting.setIs_sales(1);
        setting.setIs_print(0);    // print without asking
        setting.setPrintCount(1);
        PosPrintHelper.setPosSettingModel(setting);
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        pos.server.stop();
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static List<String> printed() {
        List<String> texts = new ArrayList<>();
        for (Object item : DeviceLog.items("builtin")) {
            if (item instanceof String) {
                texts.add((String) item);
            }
        }
        return texts;
    }

    /**
     * V1 and V2 through the screens: the package "SV001" sold to a walk-in customer and paid in
     * cash at the VOMS cashier; answers the bill number.
     */
    static String sellThroughTheScreens(VomsTestSupport pos) throws Exception {
        Router.getInstance().build("posvirtualservicesale").navigation(pos.app);
        Intent intent = shadowOf(pos.app).getNextStartedActivity();
        assertEquals(PosVSSaleActivity.class.getName(), intent.getComponent().getClassName());
        PosVSSaleActivity sale = Robolectric.buildActivity(PosVSSaleActivity.class, intent).setup().get();
        waitUntil("device registration", () -> UserSession.INSTANCE.getPosId() != null);

        ((EditText) sale.findViewById(R.id.search_edit)).setText("SV001");
        sale.findViewById(R.id.search).performClick();
        RecyclerView lines = sale.findViewById(R.id.recycler_view);
        waitUntil("the package in the sale", () -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1);

        // V1: settling hands the sale to the VOMS cashier, priced for the customer (fen)
        sale.toolBarView.getTvFive().performClick();
        waitUntil("the cashier", () -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent toCashier = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosVSCashierActivity.class.getName(), toCashier.getComponent().getClassName());
        PosVSCashierModel model = (PosVSCashierModel) toCashier.getSerializableExtra("pos_vs_sale_cashier_model");
        assertEquals("SV001", model.getOrderDetailList().get(0).getStkCode());
        assertEquals("17900", model.getDealRealPay());

        // V2: cash pays the committed bill, then the service receipt is printed
        PosVSCashierActivity cashier = Robolectric.buildActivity(PosVSCashierActivity.class, toCashier).setup().get();
        RecyclerView rows = cashier.findViewById(R.id.recycler_view);
        waitUntil("the pay types", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 4);
        laidOut(rows).findViewHolderForAdapterPosition(4).itemView.performClick();   // Cash
        shadowOf(Looper.getMainLooper()).idle();
        PosPayDialog pay = dialog(cashier, PosPayDialog.class);
        assertNotNull("the amount dialog", pay);
        ((EditText) pay.getView().findViewById(R.id.content)).setText("179.00");
        pay.getView().findViewById(R.id.commit).performClick();

        waitUntil("the cash written back", () -> pos.server.lastCall("paidBackWrite.do") != null);
        assertNotNull(pos.server.lastCall("commitBillVOMS.do"));
        String bill = pos.server.lastCall("paidBackWrite.do").param("paynumber");
        assertTrue(pos.server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":17900"));
        waitUntil("the receipt printed", () -> !printed().isEmpty());
        EventBusHelper.unregister(cashier);
        EventBusHelper.unregister(sale);
        return bill;
    }

    @Test
    public void aPackageSoldByCodeIsPaidInCashAndItsReceiptPrinted() throws Exception {
        String bill = sellThroughTheScreens(pos);
        assertEquals(bill, pos.server.lastCall("serviceOrderPrint/loadPrintBillText.do").param("billNumber"));
        assertTrue(printed().get(0), printed().get(0).contains("服务销售单 " + bill));
        assertTrue(printed().get(0), printed().get(0).contains("SV001 17900"));
    }
}
