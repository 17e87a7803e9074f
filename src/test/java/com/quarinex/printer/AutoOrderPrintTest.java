/*
 * Drives the automatic order-printing screen end to end under Robolectric. setUp starts a backend
 * server and sets it as the app's proxy, logs in a store, pairs a receipt printer and reselects
 * the printer brand. Each test then taps the start button and waits for the app to open a
 * Bluetooth socket. It attaches an ESC/POS printer device to that socket and polls the server's
 * recorded state and the shared device log. DeviceLog and the printer objects are shared across
 * tests, so setUp resets them and tearDown shuts the printer and server down.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.blankj.utilcode.util.Utils;
import com.daldenia.printer.activity.TicketPrinterActivity;
import com.daldenia.printer.print.TicketPrinter;
import com.daldenia.printer.utils.PrintManagerUtil;
import com.google.gson.JsonElement;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import devices.DeviceLog;
import devices.EscPosPrinterDevice;
import prefs.PreferenceUtil;
import printerdriver.BluetoothSocketHolder;
import printerdriver.LpkPrinterDriver;
import server.BackendServer;

/**
 * Automatic order-ticket printing started from its screen ("orderautoprint"): the store's
 * unprinted orders are fetched from the backend stand-in, printed on the Bluetooth receipt printer
 * stand-in one after another, and reported back as printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Devices.SppDeviceShadow.class)
public class AutoOrderPrintTest {
    /**
     * Started in each setUp and stopped in tearDown; its printOrders section holds the orders and
     * their printed flags that printed() reads.
     */
    private BackendServer server;
    /**
     * Exists only after awaitSocket returns, because it is built on the socket the app opened.
     */
    private EscPosPrinterDevice device;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // DeviceLog is shared across tests, so earlier events are cleared; the assertions below
        // search the whole log.
        DeviceLog.clear();
        server = BackendServer.start(0);
        // With the server as proxy and the proxy preference on, the app's backend requests reach
        // it and are listed in server.calls().
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        // The platform number and department code select the store whose orders are fetched; the
        // third order belongs to another store and must stay unprinted.
        LSLoginInfoModel login = new LSLoginInfoModel();
        login.setPlatformNum("100100");
        login.setDeptCode("S001");
        LoginManager.getInstance().setLsLoginInfoModel(login);
        // Closes any connection an earlier test left open, so the socket awaited later is the one
        // this test's run opens.
        new LpkPrinterDriver().closeDevice();
        // Turns the shadow adapter on and runs the main-looper work that follows, before the
        // printer is paired.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PreferenceUtil.saveBluetooth("00:11:22:33:44:77", "LPK130");
        // A new receipt printer for each test: switching brands replaces the printer.
        PrinterConfig.setPrintBrand(PrintBrand.Z90);
        PrinterConfig.setPrintBrand(PrintBrand.LPK130);
        // Type 0 is the store-wide mode the first test relies on; the stall tests switch to type 1
        // themselves.
        PrintManagerUtil.savePrintOrderType(0);
    }

    @After
    public void tearDown() {
        // Stops the ticket printer, closes the driver's connection and stops the server, in that
        // order, so nothing from this run carries into the next test.
        TicketPrinter.getInstance().shutdownPrinter("test");
        new LpkPrinterDriver().closeDevice();
        server.stop();
    }

    /**
     * Finds the order by number and returns its printed flag; an order not yet listed counts as
     * unprinted, so the polling in waitFor simply continues.
     */
    private boolean printed(String orderNum) {
        for (JsonElement e : server.state().section("printOrders").getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("cOrderNum").getAsString().equals(orderNum)) {
                return e.getAsJsonObject().get("printed").getAsBoolean();
            }
        }
        return false;
    }

    @Test
    public void storeOrdersArePrintedAndReportedPrinted() {
        // setup() takes the activity through create, start and resume, so the button exists before
        // it is clicked.
        ActivityController<TicketPrinterActivity> screen = Robolectric.buildActivity(TicketPrinterActivity.class).setup();
        screen.get().findViewById(com.quarinex.printer.R.id.btn_start_print).performClick();

        ShadowBluetoothSocket socket;
        // If no socket appears, the failure message adds the backend calls seen so far, showing
        // whether the orders were fetched at all.
        try {
            socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; backend calls: " + server.calls());
        }
        device = new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        // Waits up to 60 seconds while running the main looper, until the server shows both orders
        // flagged as printed.
        assertTrue("both orders reported: " + DeviceLog.events(),
                Devices.waitFor(() -> printed("T20261215001") && printed("T20261215002"), 60_000));
        String lines = DeviceLog.events().toString();
        assertTrue(lines, lines.contains("订单号：T20261215001"));
        assertTrue(lines, lines.contains("订单号：T20261215002"));
        // The other store's order is neither printed nor reported.
        assertFalse(lines, lines.contains("T20261215003"));
        // Starting from the screen is also expected to leave the print switch saved as on.
        assertTrue(PrintManagerUtil.getPrintSwitchState());
    }

    @Test
    public void stallModePrintsOnlyTheStallsOrders() {
        // Type 1 is stall mode: only orders for the saved stall number are fetched, so the
        // store-wide order must not appear in the output.
        PrintManagerUtil.savePrintOrderType(1);
        PrintManagerUtil.savePrintStallNumber("C7");
        Robolectric.buildActivity(TicketPrinterActivity.class).setup().get()
                .findViewById(com.quarinex.printer.R.id.btn_start_print).performClick();

        ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        device = new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue("stall order reported: " + DeviceLog.events(), Devices.waitFor(() -> printed("T20261215004"), 60_000));
        String lines = DeviceLog.events().toString();
        assertTrue(lines, lines.contains("档口 C7"));
        assertFalse(lines, lines.contains("T20261215001"));
    }

    @Test
    public void stallModeWithoutAStallNumberFetchesNothing() {
        // Stall mode with an empty stall number: the app is expected not to call the backend at
        // all.
        PrintManagerUtil.savePrintOrderType(1);
        PrintManagerUtil.savePrintStallNumber("");
        Robolectric.buildActivity(TicketPrinterActivity.class).setup().get()
                .findViewById(com.quarinex.printer.R.id.btn_start_print).performClick();

        // A condition that is never true makes waitFor run the main looper for the full 1.5
        // seconds, giving the app time to make any request.
        Devices.waitFor(() -> false, 1500);

        // No backend calls and no device events: nothing was fetched, so nothing was printed.
        assertTrue(server.calls().toString(), server.calls().isEmpty());
        assertTrue(DeviceLog.events().isEmpty());
    }
}
