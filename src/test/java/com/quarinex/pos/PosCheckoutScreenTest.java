package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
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
import com.quarinex.common.function.LoginManager;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.home.tools.B2BCommonCaptureActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.dialog.PosPayDialog;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import devices.DeviceLog;
import server.BackendServer;
import server.Call;

/**
 * P5 from the sale screen (route "posproductsale"): the settle button opens the checkout
 * ("productcashier") for the cart; cash pays with change and the sale ticket is printed on the
 * built-in printer stand-in; a QR payment the payer must confirm is polled through the gateway
 * until it succeeds and is written back.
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
        session = new TestSession().router().pos();
        app = session.app;
        server = session.server;
        LoginManager.getInstance().getLsLoginInfoModel().setToken(server.state().issueToken("u1001"));
        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        setting.setIs_member(1);
        setting.setIs_sales(1);
        setting.setIs_print(0);     // print the ticket without asking
        setting.setPrintCount(1);
        PosPrintHelper.setPosSettingModel(setting);
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        DeviceLog.clear();
    }

    @After
    public void tearDown() {
        for (FragmentActivity screen : screens) {
            EventBusHelper.unregister(screen);
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                EventBusHelper.unregister(f);
            }
        }
        session.close();
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static int quantity(PosProductSaleActivity sale, String goodsName) {
        RecyclerView list = PosSaleScreenTest.laidOut(sale.findViewById(R.id.recycler_view));
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (goodsName.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return Integer.parseInt(((TextView) row.findViewById(R.id.tv_number)).getText().toString());
            }
        }
        return 0;
    }

    /** Settles the sale: the checkout opens for the cart with its pay types. */
    private PosProductSaleCashierActivity settle(PosProductSaleActivity sale, String due) throws InterruptedException {
        sale.toolBarView.getTvFive().performClick();
        PosSaleScreenTest.waitUntil("the checkout", () -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent intent = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosProductSaleCashierActivity.class.getName(), intent.getComponent().getClassName());
        PosProductSaleCashierActivity cashier = Robolectric.buildActivity(PosProductSaleCashierActivity.class, intent).setup().get();
        screens.add(sale);
        screens.add(cashier);
        PosSaleScreenTest.waitUntil("the pay types", () -> {
            RecyclerView types = cashier.findViewById(R.id.recycler_view);
            return types.getAdapter() != null && types.getAdapter().getItemCount() == 5;
        });
        PosSaleScreenTest.waitUntil("the amount due " + due, () -> text(cashier.needPayText).contains(due));
        return cashier;
    }

    /** Picks the pay type in the given row and enters the amount. */
    private void pay(PosProductSaleCashierActivity cashier, int row, String amount) throws InterruptedException {
        RecyclerView types = PosSaleScreenTest.laidOut(cashier.findViewById(R.id.recycler_view));
        types.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PosPayDialog pay = dialog(cashier, PosPayDialog.class);
        assertNotNull("the amount dialog", pay);
        ((EditText) pay.getView().findViewById(R.id.content)).setText(amount);
        pay.getView().findViewById(R.id.commit).performClick();
    }

    /** The texts the built-in printer stand-in printed. */
    static List<String> printed() {
        List<String> texts = new ArrayList<>();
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
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(app, server);
        PosSaleScreenTest.scan(sale, "6901234567908");   // Baby Wipes 15.90
        PosSaleScreenTest.waitUntil("the scanned line", () -> PosSaleScreenTest.lines(sale) == 1);

        PosProductSaleCashierActivity cashier = settle(sale, "15.90");
        pay(cashier, 0, "20.00");   // Cash

        PosSaleScreenTest.waitUntil("the cash written back", () -> server.lastCall("paidBackWrite.do") != null);
        assertTrue(server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":2000"));
        PosSaleScreenTest.waitUntil("the change shown", () -> text(cashier.changeText).contains("4.10"));

        // "支付完成": confirming finishes the order and prints its ticket
        PosSaleScreenTest.waitUntil("pay complete", () -> dialog(cashier, BaseConfirmDialog.class) != null);
        BaseConfirmDialog done = dialog(cashier, BaseConfirmDialog.class);
        ((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PosSaleScreenTest.waitUntil("the ticket printed", () -> !printed().isEmpty());
        String ticket = printed().get(0);
        Call printCall = server.lastCall("loadPrintBillText.do");
        assertTrue(ticket, ticket.contains("销售单 " + printCall.param("billNumber")));
        assertTrue(ticket, ticket.contains("Baby Wipes 80 pcs x1 15.90"));
        assertTrue(ticket, ticket.contains("找零 4.10"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void qrPaymentAwaitingThePayersPasswordIsPolledUntilPaid() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(app, server);
        for (int i = 1; i <= 4; i++) {   // 4 x Infant Formula 268.00 = 1072.00
            PosSaleScreenTest.scan(sale, "6901234567892");
            final int n = i;
            PosSaleScreenTest.waitUntil("quantity " + i, () -> quantity(sale, "Infant Formula 900g") == n);
        }

        PosProductSaleCashierActivity cashier = settle(sale, "1072.00");
        pay(cashier, 4, "1072.00");   // YinSheng WeChat: a scanned QR code
        PosSaleScreenTest.waitUntil("the scanner", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent scan = shadowOf(cashier).getNextStartedActivity();
        assertEquals(B2BCommonCaptureActivity.class.getName(), scan.getComponent().getClassName());
        B2BCommonCaptureActivity scanner = Robolectric.buildActivity(B2BCommonCaptureActivity.class, scan).setup().get();
        scanner.onScanned("134567890123456789");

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
                assertEquals("107200", c.param("total_fee"));
            }
        }
        // pay answered USERPAYING, the first query still USERPAYING, the polled one SUCCESS
        assertEquals("[pay, query, query]", services.toString());
        assertTrue(server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":107200"));
        PosSaleScreenTest.waitUntil("nothing left to pay", () -> dialog(cashier, BaseConfirmDialog.class) != null);
    }
}
