/*
 * Robolectric tests that drive the cashier payment-in screens, the sale screen and the return
 * screen against a BackendServer whose recorded calls and editable state stand in for the network.
 * Each test opens a screen by its route or by launching and logging in, works it through its rows,
 * buttons and dialogs, then checks both what the screen shows and the parameters and JSON bodies
 * of the calls the server recorded. System parameters are written into the server state before the
 * screen that reads them opens. The POS setting model is handed to PosPrintHelper's static setter,
 * so it has to be in place before the route is followed. Amounts travel to the server in cents, as
 * the assertions on 120.50, 19.99 and 2.10 show.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.pos.activity.PosCashierPaymentActivity;
import com.quarinex.pos.activity.PosCashierPaymentChangeActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.databinding.ItemCashierPaymentBinding;
import com.quarinex.pos.databinding.ItemCashierPaymentChangeBinding;
import com.quarinex.pos.dialog.PettyCashDialog;
import com.quarinex.pos.dialog.PosInputJeDialog;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.pos.ui.returngoods.PosProductReturnActivity;
import com.quarinex.pos.util.PosPrintHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.keyboard.PrefObjectStore;
import devices.DeviceLog;
import server.BackendServer;
import server.Call;

/**
 * Against the backend stand-in: the cashier, sent by the compulsory-payment reminder (route
 * "poscashierpayment") to pay in yesterday, counts the cash into the cash row, pays in (the slip
 * the stand-in saves carries the counted cash and the system's other takings) and prints the slip.
 * Then the rules and branches it rests on: from the app's start, the sale screen blocked by an
 * unpaid yesterday goes on once the day is paid in, at a store whose payment-in closes the
 * cashier's shift (结班); a day already paid in is refused while payment is compulsory; an amount
 * adjusted on the adjust page (缴款调整) is what is paid in; the amount field takes at most two
 * decimals; a till of a store that needs petty cash takes it before the return screen is used.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPaymentTest {

    /**
     * Built anew in setUp and closed in tearDown, so every test gets its own application, router
     * and server; app and server are only shortcuts read off it.
     */
    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        app = session.app;
        server = session.server;
        // The printer brand is set before any screen opens, so every slip printed in these tests
        // goes through the same brand.
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        // Cleared so that entries left by an earlier test are not in the device log.
        DeviceLog.clear();
    }

    /** For the screens opened by their routes: the cashier signed in at store S001 with a payment-slip template. */
    private void storeSet() {
        // Signs in first, then passes the model to PosPrintHelper's static setter; the petty-cash
        // test reads it back and edits it after this call.
        session.pos().signIn();
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode("S001");
        setting.setDeptName("Harbour Road Store");
        setting.setPrintCount(1);
        setting.setCashierPaymentTemplateCode("T12");   // the payment-slip template chosen in the POS settings
        PosPrintHelper.setPosSettingModel(setting);
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static String yesterday() {
        // Uses the default time zone and the clock of the moment. It formats as eight digits
        // (year, month, day), the form compared with the saledate parameters the server recorded.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** The payment screen as the compulsory-payment reminder opens it ("去缴款"). */
    private PosCashierPaymentActivity open(boolean canFix) {
        storeSet();
        Bundle bundle = new Bundle();
        bundle.putBoolean("gotoPayment", true);
        bundle.putBoolean("canFix", canFix);
        // The router is given the application as context, so the started intent is taken from the
        // application's shadow; the assert confirms the route resolved to the payment activity
        // before that intent is used to build it.
        Router.getInstance().build("poscashierpayment").with(bundle).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosCashierPaymentActivity.class.getName(), intent.getComponent().getClassName());
        // setup() creates, starts, resumes and shows the activity, so its first query has been
        // sent by the time the test waits for rows.
        return Robolectric.buildActivity(PosCashierPaymentActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(PosCashierPaymentActivity screen) {
        return TestSession.laidOut(screen.getBinding().list.getRecyclerView());
    }

    private static ItemCashierPaymentBinding row(PosCashierPaymentActivity screen, String payment) {
        RecyclerView list = rows(screen);
        // Checks each adapter position and skips any without a bound holder. It returns null when
        // no row's name matches, so a caller that reads a field off the result needs that row to
        // be present.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            ItemCashierPaymentBinding row = holder == null ? null : DataBindingUtil.getBinding(holder.itemView);
            if (row != null && payment.equals(row.tvName.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static int rowCount(PosCashierPaymentActivity screen) {
        // Reads the adapter without laying the list out and gives 0 while no adapter is attached,
        // so a wait on a count of 3 can begin before the data has loaded.
        RecyclerView.Adapter<?> adapter = screen.getBinding().list.getRecyclerView().getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private PosInputJeDialog editDialog(PosCashierPaymentActivity screen, String payment) {
        // The wait needs both the dialog fragment and its view, because callers look up the input
        // and confirm button through getView().
        row(screen, payment).btnAmountUpdate.performClick();
        session.waitFor("the amount dialog", () -> PosCheckoutScreenTest.dialog(screen, PosInputJeDialog.class) != null
                && PosCheckoutScreenTest.dialog(screen, PosInputJeDialog.class).getView() != null);
        return PosCheckoutScreenTest.dialog(screen, PosInputJeDialog.class);
    }

    private static void type(EditText field, String keys) {
        // Appends one character at a time, so any filter on the field judges each key against the
        // text already there, as typing would.
        for (char c : keys.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Counts the cash into the cash row and pays the day in; answers the success dialog. */
    private BaseConfirmDialog payIn(PosCashierPaymentActivity screen, String cash, String shown) {
        // The cash has to show in its row, formatted (e.g. "120.5" shows "120.50"), before submit
        // is pressed; otherwise the save could go out without the counted cash.
        PosInputJeDialog edit = editDialog(screen, "Cash");
        type(edit.getView().findViewById(R.id.et_input), cash);
        edit.getView().findViewById(R.id.tv_confirm).performClick();
        session.waitFor("the counted cash shown", () -> shown.equals(row(screen, "Cash").tvAmount.getText().toString()));
        screen.getBinding().tvSubmit.performClick();
        // The confirm dialog is returned so that each caller picks its own button: print or the
        // other one.
        session.waitFor("the slip saved", () -> PosCheckoutScreenTest.dialog(screen, BaseConfirmDialog.class) != null);
        return PosCheckoutScreenTest.dialog(screen, BaseConfirmDialog.class);
    }

    @Test
    public void yesterdaysCountedCashIsPaidInAndTheSlipPrinted() {
        PosCashierPaymentActivity screen = open(false);
        session.waitFor("yesterday's rows", () -> rowCount(screen) == 3);
        // The detail query that filled the rows asked for yesterday's takings.
        assertEquals(yesterday(), server.lastCall("queryPaymentDetail.do").param("saledate"));
        // a first payment: the cash row waits for the counted cash, the others show the system's takings
        assertEquals("0.00", row(screen, "Cash").tvAmount.getText().toString());
        assertEquals("32.00", row(screen, "WeChat Pay").tvAmount.getText().toString());
        assertEquals(View.GONE, row(screen, "WeChat Pay").btnAmountUpdate.getVisibility());

        BaseConfirmDialog done = payIn(screen, "120.5", "120.50");

        Call save = server.lastCall("saveSellCashierNew.do");
        assertEquals(yesterday(), save.param("saledate"));
        JsonArray detail = save.json().getAsJsonObject().getAsJsonArray("cashierDetail");
        // Each line holds cents: the counted 120.50 becomes 12050, WeChat Pay's 32.00 becomes
        // 3200, and the third row's 18.00 becomes 1800.
        assertEquals(12050, money(detail, "01"));
        assertEquals(3200, money(detail, "02"));
        assertEquals(1800, money(detail, "03"));
        assertTrue(done.getContent(), done.getContent().startsWith("缴款成功"));

        // "打印": the slip is printed with its amounts (E1001 may see them) and the page closes
        ((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.waitFor("the slip printed", () -> !PosCheckoutScreenTest.printed().isEmpty());
        String slip = PosCheckoutScreenTest.printed().get(0);
        // The print request asks for amounts to be shown, and the slip's heading carries the bill
        // number sent in the same request.
        assertEquals("1", server.lastCall("getUpPaysPrint.do").param("showMoney"));
        assertTrue(slip, slip.contains("收银缴款单 " + server.lastCall("getUpPaysPrint.do").param("billNumber")));
        assertTrue(slip, slip.contains("Cash 120.50"));
        // The total is the counted cash plus the system's takings: 120.50 + 32.00 + 18.00 =
        // 170.50.
        assertTrue(slip, slip.contains("合计 170.50"));
        // Opened with canFix false, the page finishes after printing.
        session.waitFor("the page closed", screen::isFinishing);
    }

    /**
     * Finds the detail line by its payment code and returns its cents. A missing code throws
     * AssertionError with the whole array, so an absent line fails the test with the data shown.
     */
    private static long money(JsonArray detail, String paymentCode) {
        for (JsonElement e : detail) {
            JsonObject line = e.getAsJsonObject();
            if (paymentCode.equals(line.get("paymentcode").getAsString())) {
                return line.get("cashiermoney").getAsLong();
            }
        }
        throw new AssertionError("no line " + paymentCode + " in " + detail);
    }

    @Test
    public void aDayAlreadyPaidInIsRefusedWhilePaymentIsCompulsory() {
        // Set in the server state before the screen opens, so the payment page loads with payment
        // compulsory.
        server.state().section("pos").getAsJsonObject("sysParams").getAsJsonObject("100100")
                .addProperty("POSCONTROLCOMPULSORYPAY", "1");
        PosCashierPaymentActivity screen = open(true);
        session.waitFor("yesterday's rows", () -> rowCount(screen) == 3);
        // Pays in first so that yesterday is closed, then presses the negative button, so nothing
        // is printed.
        BaseConfirmDialog done = payIn(screen, "125.50", "125.50");
        ((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the page stays open (canFix) and reloads the day, which is now closed
        session.waitFor("the paid-in reminder", () -> {
            for (BaseConfirmDialog d : dialogs(screen)) {
                if (d.getContent() != null && d.getContent().contains("已日结缴款，不能缴款")) {
                    return true;
                }
            }
            return false;
        });
        // After the reload the closed day has no rows, and with canFix true the page is still
        // open.
        assertEquals(0, rowCount(screen));
        assertFalse(screen.isFinishing());
    }

    private static List<BaseConfirmDialog> dialogs(PosCashierPaymentActivity screen) {
        // Gathers every BaseConfirmDialog fragment, because more than one may be showing; the wait
        // above checks each one's content.
        List<BaseConfirmDialog> found = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseConfirmDialog) {
                found.add((BaseConfirmDialog) f);
            }
        }
        return found;
    }

    @Test
    public void theAmountTakesDigitsAndAtMostTwoDecimals() {
        PosCashierPaymentActivity screen = open(true);
        session.waitFor("yesterday's rows", () -> rowCount(screen) == 3);
        PosInputJeDialog edit = editDialog(screen, "Cash");
        EditText field = edit.getView().findViewById(R.id.et_input);

        // Tracing "12.3a45": the letter is refused, 4 is accepted as the second decimal and 5 is
        // refused as a third, which leaves "12.34".
        type(field, "12.3a45");
        assertEquals("12.34", field.getText().toString());
        field.setText("");
        type(field, "05");   // nothing after a leading 0 but the decimal point
        assertEquals("0", field.getText().toString());

        // an empty amount is turned away before anything is changed
        field.setText("");
        // Confirming with an empty field only raises the toast; the cash row keeps its 0.00.
        edit.getView().findViewById(R.id.tv_confirm).performClick();
        session.waitFor("the empty-amount toast", () -> "请输入金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", row(screen, "Cash").tvAmount.getText().toString());
    }

    private static View withText(View view, String text) {
        // A depth-first search in child order. A matching TextView is returned before its children
        // are searched, and null comes back when no view carries the text. It finds buttons by
        // their label alone.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTillThatNeedsPettyCashTakesItBeforeReturnsAreMade() {
        storeSet();
        // The model read back after storeSet is changed before the route is followed, so the
        // return screen sees store S002.
        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        setting.setDeptCode("S002");   // Riverside Store: its tills need petty cash every day
        setting.setDeptName("Riverside Store");
        setting.setProductTemplateCode("T01");
        Router.getInstance().build("posproductreturn").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosProductReturnActivity.class.getName(), intent.getComponent().getClassName());
        PosProductReturnActivity screen = Robolectric.buildActivity(PosProductReturnActivity.class, intent).setup().get();

        session.waitFor("the petty-cash dialog", () -> PosCheckoutScreenTest.dialog(screen, PettyCashDialog.class) != null
                && PosCheckoutScreenTest.dialog(screen, PettyCashDialog.class).getView() != null);
        PettyCashDialog petty = PosCheckoutScreenTest.dialog(screen, PettyCashDialog.class);
        // The check call carries the edited dept code, which shows the screen read the changed
        // model.
        assertEquals("S002", server.lastCall("pettyCash/check.do").param("deptCode"));
        assertFalse(shadowOf(petty.getDialog()).isCancelable());

        // it cannot be cancelled, nor confirmed without an amount
        withText(petty.getView(), "取消").performClick();
        assertEquals("不能取消备用金录入", ShadowToast.getTextOfLatestToast());
        withText(petty.getView(), "确定").performClick();
        assertEquals("请输入备用金", ShadowToast.getTextOfLatestToast());
        // Neither the cancel click nor the empty confirm reached the server, and the dialog is
        // still attached.
        assertNull(server.lastCall("pettyCash/operate.do"));
        assertTrue(petty.isAdded());

        ((EditText) petty.getView().findViewById(R.id.et_amount)).setText("2.10");
        withText(petty.getView(), "确定").performClick();
        session.waitFor("the petty cash put in", () -> server.lastCall("pettyCash/operate.do") != null);
        // The typed 2.10 goes to the server as 210 cents.
        assertEquals("210", server.lastCall("pettyCash/operate.do").param("operateMoney"));
        session.waitFor("the dialog closed", () -> PosCheckoutScreenTest.dialog(screen, PettyCashDialog.class) == null);
    }

    private static BaseConfirmDialog unpaidReminder(PosProductSaleActivity sale) {
        // Returns the first confirm dialog whose content carries the unpaid-day text, or null
        // while none is showing.
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseConfirmDialog && ((BaseConfirmDialog) f).getContent() != null
                    && ((BaseConfirmDialog) f).getContent().contains("未缴款，不能开单结算")) {
                return (BaseConfirmDialog) f;
            }
        }
        return null;
    }

    @Test
    public void theSaleScreenChecksTodayFromTheStoresRemindTime() {
        // a remind time on the other side of now from 21:21: today's check follows it
        boolean early = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date())) < 2121;
        // early is true before 21:21 on the device clock. In that case the remind time is "0" and
        // a check of today must come; otherwise it is "24" and no check of today may be recorded.
        // Which branch runs depends on the hour the test runs.
        JsonObject params = server.state().section("pos").getAsJsonObject("sysParams").getAsJsonObject("100100");
        params.addProperty("POSCONTROLCOMPULSORYPAY", "1");
        params.addProperty("POSCASHIERPAYREMINDTIME", early ? "0" : "24");
        PosProductSaleActivity sale = (PosProductSaleActivity) session.choosePosSettings(session.launchAndLogin());
        session.waitFor("the unpaid-day reminder", () -> unpaidReminder(sale) != null);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Scans every recorded call rather than the last one, because the checks for yesterday and
        // for today may arrive in either order.
        BooleanSupplier checkedToday = () -> server.calls().stream().anyMatch(c -> c.path.endsWith("checksellcashier.do") && today.equals(c.param("saledate")));
        if (early) {
            session.waitFor("today's check", checkedToday);
        } else {
            assertFalse(checkedToday.getAsBoolean());
        }
    }

    @Test
    public void aSaleBlockedByYesterdaysUnpaidDayGoesOnOnceTheShiftIsClosed() {
        // Both parameters are written before launch, so the sale screen reads them at start.
        JsonObject params = server.state().section("pos").getAsJsonObject("sysParams").getAsJsonObject("100100");
        params.addProperty("POSCONTROLCOMPULSORYPAY", "1");
        params.addProperty("CASHIERFINISHMODE", "1");   // the payment-in closes the cashier's shift
        PosProductSaleActivity sale = (PosProductSaleActivity) session.choosePosSettings(session.launchAndLogin());
        // the payment slip's template (kind "12") picked on the settings screen, as the payment page opens it
        pos.navigation.TicketTemplateNavigator.INSTANCE.navigateToTicketTemplate(sale, "12");
        // The settings activity that the navigator started is followed and a template chosen
        // there, before the sale screen's reminder is awaited.
        session.chooseTemplate(session.followed(sale, PosSetting1FragmentActivity.class));

        // the sale screen checks yesterday before it starts a cart: unpaid, it sends the cashier to pay in
        session.waitFor("the unpaid-day reminder", () -> unpaidReminder(sale) != null);
        // yesterday's check (past the store's remind time the screen also checks today's, which may come last)
        assertTrue(server.calls().stream().anyMatch(c -> c.path.endsWith("checksellcashier.do") && yesterday().equals(c.param("saledate"))));
        // While the reminder is up the cart has not been set up: the initialise call has not been
        // made.
        assertNull(server.lastCall("/modify/initialise"));
        ((AlertDialog) unpaidReminder(sale).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity is peeked until the reminder's button has started it, and only then taken,
        // so the wait does not consume the intent.
        session.waitFor("the payment page", () -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent intent = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosCashierPaymentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PosCashierPaymentActivity> payment = Robolectric.buildActivity(PosCashierPaymentActivity.class, intent).setup();
        PosCashierPaymentActivity screen = payment.get();
        session.waitFor("yesterday's rows", () -> rowCount(screen) == 3);
        assertEquals("收银缴款(结班)", screen.getBinding().titleBar.getTitle().toString());
        BaseConfirmDialog done = payIn(screen, "125.50", "125.50");
        // the close sends the shift the rows gave, and the counted cash
        Call close = server.lastCall("saveSellCashierNew.do");
        // These times use ISO dates (yyyy-MM-dd), while saledate uses eight digits. The shift
        // covers the whole of yesterday, from midnight to 23:59:59.
        String day = LocalDate.now().minusDays(1).toString();
        assertEquals(day + " 00:00:00", close.param("cashierStartTime"));
        assertEquals(day + " 23:59:59", close.param("cashierEndTime"));
        assertEquals(12550, money(close.json().getAsJsonObject().getAsJsonArray("cashierDetail"), "01"));
        ((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.waitFor("the page closed", screen::isFinishing);
        // The print request made on closing names the template T12.
        assertEquals("T12", server.lastCall("getUpPaysPrint.do").param("tempCode"));
        // The payment activity's lifecycle is run to its end before the sale screen is driven
        // again.
        payment.pause().stop().destroy();

        // back on the sale screen the cart starts, and settling goes on to the checkout
        session.waitFor("the cart set up", () -> server.lastCall("/modify/initialise") != null);
        PosSaleScreenTest.scan(sale, "6901234567908");
        session.waitFor("the scanned line", () -> PosSaleScreenTest.lines(sale) == 1);
        // The settle button opens the checkout activity, which shows that the block is gone.
        sale.toolBarView.getTvFive().performClick();
        session.waitFor("the checkout", () -> shadowOf(sale).peekNextStartedActivity() != null);
        assertEquals(PosProductSaleCashierActivity.class.getName(),
                shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
    }

    private static ItemCashierPaymentChangeBinding changeRow(PosCashierPaymentChangeActivity screen, String payment) {
        // The loop condition guards against a missing adapter, so null comes back until the adjust
        // page's rows are bound, and the wait below depends on that.
        RecyclerView list = TestSession.laidOut(screen.getBinding().recyclerView.getRecyclerView());
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            ItemCashierPaymentChangeBinding row = holder == null ? null : DataBindingUtil.getBinding(holder.itemView);
            if (row != null && payment.equals(row.tvName.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void anAmountAdjustedOnTheAdjustPageIsPaidIn() {
        PosCashierPaymentActivity screen = open(true);
        session.waitFor("yesterday's rows", () -> rowCount(screen) == 3);

        // 缴款调整: the pay types the system took, without the counted cash
        screen.getBinding().tvChange.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PosCashierPaymentChangeActivity.class.getName(), intent.getComponent().getClassName());
        PosCashierPaymentChangeActivity adjust = Robolectric.buildActivity(PosCashierPaymentChangeActivity.class, intent).setup().get();
        session.waitFor("the adjustable rows", () -> changeRow(adjust, "WeChat Pay") != null && changeRow(adjust, "Alipay") != null);
        // The adjust page's query filters out the counted pay-in, so no cash row appears.
        assertEquals("1", server.lastCall("queryPaymentDetailAllPay.do").param("isFilterPayin"));
        assertNull(changeRow(adjust, "Cash"));
        assertEquals("32.00", changeRow(adjust, "WeChat Pay").tvChangeAmount.getText().toString());

        // WeChat Pay really came to 19.99: 12.01 short of the system's takings
        changeRow(adjust, "WeChat Pay").tvChangeAmount.performClick();
        session.waitFor("the amount dialog", () -> PosCheckoutScreenTest.dialog(adjust, PosInputJeDialog.class) != null
                && PosCheckoutScreenTest.dialog(adjust, PosInputJeDialog.class).getView() != null);
        PosInputJeDialog edit = PosCheckoutScreenTest.dialog(adjust, PosInputJeDialog.class);
        type(edit.getView().findViewById(R.id.et_input), "19.99");
        edit.getView().findViewById(R.id.tv_confirm).performClick();
        // 19.99 − 32.00 = −12.01. The wait only looks for the "-12.0" prefix while the text
        // settles, then the exact value is asserted.
        session.waitFor("the difference", () -> adjust.getBinding().tvDiffMoney.getText().toString().startsWith("-12.0"));
        assertEquals("-12.01", adjust.getBinding().tvDiffMoney.getText().toString());
        adjust.getBinding().tvSave.performClick();
        session.waitFor("the adjust page closed", adjust::isFinishing);

        // After save the payment page shows the adjusted amount in place of the system's 32.00.
        session.waitFor("the adjusted amount", () -> "19.99".equals(row(screen, "WeChat Pay").tvAmount.getText().toString()));
        payIn(screen, "125.50", "125.50");
        JsonArray detail = server.lastCall("saveSellCashierNew.do").json().getAsJsonObject().getAsJsonArray("cashierDetail");
        // The adjusted WeChat Pay amount goes out as 1999 cents; the untouched third row and the
        // counted cash keep their values.
        assertEquals(1999, money(detail, "02"));
        assertEquals(1800, money(detail, "03"));
        assertEquals(12550, money(detail, "01"));
    }
}
