/*
 * Drives two printer settings screens. On the paper-width screen, the saved choice is read back
 * through PrinterConfig and shown on the Bluetooth settings screen. On the Bluetooth settings
 * screen, the title-bar action prints a sample receipt on the paired LPK130 printer. Before each
 * test, setUp clears the device log, closes any open driver connection, enables Bluetooth and
 * pairs the printer. SppDeviceShadow gives the opened socket its remote device.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.activity.LSBluetoothSettingActivity;
import com.quarinex.mine.activity.LSPrinterPaperWidthActivity;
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

/**
 * From the printer settings screens: the paper width chosen on its screen drives the
 * receipt layout, and "打印测试" on the Bluetooth printer screen prints the sample receipt on the
 * paired printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Devices.SppDeviceShadow.class)
public class PrinterScreensTest {
    private EscPosPrinterDevice device;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        DeviceLog.clear();
        // Closes a connection an earlier test left open, so awaitSocket sees the one opened by
        // this test's print.
        new LpkPrinterDriver().closeDevice();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceUtil.saveBluetooth("00:11:22:33:44:88", "LPK130");
        // A new receipt printer for each test: switching brands replaces the printer.
        PrinterConfig.setPrintBrand(PrintBrand.Z90);
        PrinterConfig.setPrintBrand(PrintBrand.LPK130);
    }

    @After
    public void tearDown() {
        new LpkPrinterDriver().closeDevice();
    }

    @Test
    public void paperWidthChosenOnItsScreenIsTheReceiptWidth() {
        LSPrinterPaperWidthActivity activity = Robolectric.buildActivity(LSPrinterPaperWidthActivity.class).setup().get();

        // The width options are reached through the cover view first; 50 mm is then chosen and
        // saved, which also finishes the screen.
        activity.findViewById(R.id.view_cover).performClick();
        activity.findViewById(R.id.tv_width_50).performClick();
        activity.findViewById(R.id.tv_save).performClick();

        // The saved width reads back as 50, and the Bluetooth settings screen built afterwards
        // shows it as 50mm.
        assertEquals(50, PrinterConfig.getTextWidth());
        assertTrue(activity.isFinishing());
        ActivityController<LSBluetoothSettingActivity> settings = Robolectric.buildActivity(LSBluetoothSettingActivity.class).setup();
        assertEquals("50mm", ((TextView) settings.get().findViewById(R.id.tv_print_width)).getText().toString());
    }

    @Test
    public void testPrintOnTheBluetoothScreenPrintsTheSampleReceipt() {
        ActivityController<LSBluetoothSettingActivity> screen = Robolectric.buildActivity(LSBluetoothSettingActivity.class).setup();
        TitleBarLayout titleBar = screen.get().findViewById(R.id.title_bar);
        // A one-element array lets the anonymous callback set a flag that the lambda below reads.
        // Success and failure both count as finished, because this test checks the printed lines
        // rather than the outcome.
        boolean[] done = new boolean[1];
        PrinterConfig.getPrinter().registerPrintCallback(new id.PrintStatusCallback() {
            @Override
            public void onPrinting() {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                done[0] = true;
            }
        });

        // Action 0 of the title bar starts the test print; the callback is registered before this
        // click so that no outcome is missed.
        titleBar.getActionView(0).performClick();

        ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        device = new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();
        assertTrue("printed: " + DeviceLog.events(),
                Devices.waitFor(() -> DeviceLog.events().contains("escpos: line #测试内容"), 30_000));
        // The barcode event shows the data as sent; in ESC/POS CODE128 data the leading {B selects
        // code set B.
        assertTrue("printed: " + DeviceLog.events(),
                Devices.waitFor(() -> DeviceLog.events().contains("escpos: barcode {B7282540338317445"), 30_000));
        assertTrue("print finished", Devices.waitFor(() -> done[0], 30_000));
    }
}
