/*
 * Checks receipt printing through PrinterConfig's current printer. For the LPK130 brand the driver
 * opens an RFCOMM socket to the paired address, and tests attach an ESC/POS printer device to it
 * and wait on the device log or a Result callback. Other tests switch to the built-in Z90 and YBX
 * printers, which write to the log without a socket. One test swaps the YBX printer's
 * PrinterManager by reflection to capture drawn text. setUp closes any old connection, pairs the
 * printer and reselects LPK130, and MainThreadShadow records which thread created the socket.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.device.PrinterManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.printer.base.model.LocationType;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.core.lpk130.LPK130Printer;
import com.quarinex.printer.core.ybx.YbxPrinter;
import com.quarinex.printer.luanch.PrinterConfig;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import devices.DeviceLog;
import devices.EscPosPrinterDevice;
import id.PrintStatusCallback;
import id.Printer;
import prefs.PreferenceUtil;
import printerdriver.BluetoothSocketHolder;
import printerdriver.LpkPrinterDriver;

/**
 * A receipt template printed through PrinterConfig's printer, the LPK130 Bluetooth ESC/POS
 * driver, on the ESC/POS printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Devices.SppDeviceShadow.class)
public class ReceiptPrintTest {
    private static final String ADDRESS = "00:11:22:33:44:66";
    /**
     * Four rows: a centred, bold, size 2 store name, a row with lineType 1, a left-aligned item
     * line, and a barcode row with barType 2 and space 1. Gson maps each row to a PrintBean.
     */
    private static final String TEMPLATE = "[{\"content\":\"Harbour Road Store\",\"locate\":\"M\",\"size\":\"2\",\"bold\":\"1\",\"barcode\":\"\",\"space\":\"0\",\"lineType\":\"0\"},"
            + "{\"content\":\"\",\"lineType\":\"1\"},"
            + "{\"content\":\"Green tea x1        3.50\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"0\",\"barcode\":\"\",\"space\":\"0\",\"lineType\":\"0\"},"
            + "{\"content\":\"\",\"barcode\":\"6900000000011\",\"barType\":\"2\",\"space\":\"1\",\"lineType\":\"0\"}]";
    private EscPosPrinterDevice device;

    /**
     * success stays null until a callback runs. A failure stores its code and message together so
     * the assertion text shows both.
     */
    private static final class Result implements PrintStatusCallback {
        volatile Boolean success;
        volatile String message;

        @Override
        public void onPrinting() {
        }

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure(int code, String message) {
            this.message = code + " " + message;
            success = false;
        }
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        DeviceLog.clear();
        new LpkPrinterDriver().closeDevice();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PreferenceUtil.saveBluetooth(ADDRESS, "LPK130");
        // A new receipt printer for each test: switching brands replaces the printer.
        PrinterConfig.setPrintBrand(PrintBrand.Z90);
        PrinterConfig.setPrintBrand(PrintBrand.LPK130);
    }

    @After
    public void tearDown() {
        new LpkPrinterDriver().closeDevice();
    }

    /** Notes whether the printer's socket was opened on the main thread. */
    @Implements(BluetoothDevice.class)
    public static class MainThreadShadow extends Devices.SppDeviceShadow {
        /**
         * Null until a socket is created, then whether that happened on the main looper's thread.
         * It is static and volatile because Robolectric creates the shadow instance and the test
         * thread reads it.
         */
        static volatile Boolean onMain;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            return super.createRfcommSocketToServiceRecord(uuid);
        }
    }

    /**
     * Broadcasts an adapter state change to the application and runs the main looper, so receivers
     * handle it before this returns.
     */
    private static void bluetoothState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Result print(boolean paperOut) {
        return print(TEMPLATE, paperOut);
    }

    /**
     * Registers the Result before printing, parses the template into PrintBeans, starts the print
     * and waits for the socket. The paper-out flag is set on the device before start, so the
     * device runs with it from the beginning.
     */
    private Result print(String template, boolean paperOut) {
        Printer printer = PrinterConfig.getPrinter();
        // These helpers only fit the LPK130 driver chosen in setUp.
        assertTrue(printer instanceof LPK130Printer);
        Result result = new Result();
        printer.registerPrintCallback(result);
        List<PrintBean> beans = new Gson().fromJson(template, new TypeToken<ArrayList<PrintBean>>() {
        }.getType());
        printer.printText(RuntimeEnvironment.getApplication(), beans);
        ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        device = new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        device.setPaperOut(paperOut);
        device.start();
        return result;
    }

    @Test
    public void aLineThatCannotBeEncodedFailsThePrint() {
        // CODE128 has no Chinese characters: this barcode line cannot be printed.
        Result result = print("[{\"content\":\"\",\"barcode\":\"会员A1\",\"barType\":\"2\",\"space\":\"0\",\"lineType\":\"0\"}]", false);

        assertTrue("print finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals(Boolean.FALSE, result.success);
    }

    @Test
    public void bluetoothOffWhileThePrinterIsBusyFailsThePrint() throws Exception {
        Printer printer = PrinterConfig.getPrinter();
        Result result = new Result();
        printer.registerPrintCallback(result);
        // An empty bean list still opens the socket. No device is attached, and the test answers
        // the driver by hand.
        printer.printText(RuntimeEnvironment.getApplication(), new ArrayList<>());
        ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        // The test answers the status request as a busy printer; the driver waits a second.
        socket.getOutputStreamSink().read(new byte[3]);
        socket.getInputStreamFeeder().write(0x16);
        Thread.sleep(300);

        bluetoothState(BluetoothAdapter.STATE_OFF);

        // The Bluetooth-off broadcast is expected to fail the print within 5 seconds, well before
        // the driver's wait would have to end by itself.
        assertTrue("print finished", Devices.waitFor(() -> result.success != null, 5_000));
        assertEquals(Boolean.FALSE, result.success);
    }

    @Test
    @Config(shadows = MainThreadShadow.class)
    public void bluetoothOnConnectsThePrinterOffTheMainThread() {
        PrinterConfig.getPrinter();
        // Cleared after getPrinter(), so any value seen later comes from a socket created after
        // this point.
        MainThreadShadow.onMain = null;

        bluetoothState(BluetoothAdapter.STATE_ON);

        Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        // FALSE rather than null: a socket was created, and it was not created on the main thread.
        assertEquals(Boolean.FALSE, MainThreadShadow.onMain);
    }

    @Test
    public void qrCodeConnectsThePrinterFirst() throws Exception {
        // The socket opens with no device attached; the device attached afterwards logs the QR
        // code as image bands.
        PrinterConfig.getPrinter().printQRCode("https://example.com/r/1");
        ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue(DeviceLog.events().toString(), Devices.waitFor(() -> DeviceLog.events().stream().anyMatch(e -> e.startsWith("escpos: image band")), 10_000));
    }

    @Test
    public void plainTextIsNotPrintedBold() {
        PrinterConfig.getPrinter().printText("Plain", LocationType.LEFT);
        ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
        EscPosPrinterDevice device = new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue(DeviceLog.events().toString(), Devices.waitFor(() -> DeviceLog.events().contains("escpos: line Plain"), 10_000));
        String sent = Arrays.toString(device.received());
        // ESC E n is the ESC/POS emphasis command, so 27, 69, 0 turns bold off. The bytes must
        // contain it and never 27, 69, 1. The leading space in each pattern stops matches inside
        // numbers such as 127.
        assertTrue(sent, sent.contains(" 27, 69, 0,") && !sent.contains(" 27, 69, 1,"));
    }

    @Test
    public void receiptLinesReachTheBluetoothPrinter() {
        Result result = print(false);

        assertTrue("print finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals("failure: " + result.message, Boolean.TRUE, result.success);
        List<String> events = DeviceLog.events();
        assertTrue(events.toString(), events.contains("escpos: line Harbour Road Store"));
        assertTrue(events.toString(), events.contains("escpos: line Green tea x1        3.50"));
        // The barcode row's digits arrive after the {B code set prefix.
        assertTrue(events.toString(), events.contains("escpos: barcode {B6900000000011"));
    }

    @Test
    public void paperOutIsReportedAsAFailedPrint() {
        Result result = print(true);

        assertTrue("print finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals(Boolean.FALSE, result.success);
        // With paper out the print fails, and no line event may appear at all.
        for (String event : DeviceLog.events()) {
            assertTrue("nothing printed: " + event, !event.startsWith("escpos: line"));
        }
    }

    @Test
    public void builtInZ90PrinterGetsTheReceiptWhenThatBrandIsChosen() {
        // Z90 is built in: the log records its text and barcode calls, and no Bluetooth socket is
        // opened.
        PrinterConfig.setPrintBrand(PrintBrand.Z90);
        String template = "[{\"content\":\"Harbour Road Store\",\"locate\":\"M\",\"size\":\"2\",\"bold\":\"1\",\"barcode\":\"\",\"space\":\"1\"},"
                + "{\"content\":\"\",\"locate\":\"M\",\"size\":\"1\",\"bold\":\"0\",\"barcode\":\"6900000000011\",\"space\":\"0\"}]";
        List<PrintBean> beans = new Gson().fromJson(template, new TypeToken<ArrayList<PrintBean>>() {
        }.getType());

        PrinterConfig.getPrinter().printText(RuntimeEnvironment.getApplication(), beans);

        assertTrue(DeviceLog.events().toString(), DeviceLog.events().contains("z90: text Harbour Road Store"));
        assertTrue(DeviceLog.events().toString(), DeviceLog.events().contains("z90: barcode 6900000000011"));
        assertTrue(BluetoothSocketHolder.getSocket() == null);
    }

    @Test
    public void builtInYbxPrinterDrawsTextInTheGivenSizeAndWeight() throws Exception {
        List<String> drawn = new ArrayList<>();
        YbxPrinter printer = new YbxPrinter();
        // Replaces the printerManager field by reflection with a subclass that records each
        // drawTextEx text, size and bold flag, then calls the real method.
        Field manager = printer.getClass().getDeclaredField("printerManager");
        manager.setAccessible(true);
        manager.set(printer, new PrinterManager() {
            @Override
            public int drawTextEx(String text, int x, int y, int width, int height, String font, int size, int rotate, int bold, int underline) {
                drawn.add(text + " " + size + " " + bold);
                return super.drawTextEx(text, x, y, width, height, font, size, rotate, bold, underline);
            }
        });

        // With bold set, the three-argument call draws at size 24, and the overload passes 32
        // through, as the recorded strings show.
        printer.printText("Total", LocationType.LEFT, true);
        printer.printText("Thank you", LocationType.LEFT, true, 32);

        assertEquals(Arrays.asList("Total 24 1", "Thank you 32 1"), drawn);
    }

    @Test
    public void builtInYbxPrinterPrintsTheBarcodesItDraws() throws Exception {
        // After switching to YBX, both barcode overloads, with and without the extra argument,
        // reach the built-in printer and are logged.
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        Printer printer = PrinterConfig.getPrinter();
        printer.printText("Total", LocationType.LEFT);
        printer.printBarCode("6900000000011", 2, 90);
        assertTrue(DeviceLog.events().toString(), DeviceLog.events().contains("builtin: barcode:6900000000011"));
        printer.printBarCode("6900000000028", 2, 90, 2);
        assertTrue(DeviceLog.events().toString(), DeviceLog.events().contains("builtin: barcode:6900000000028"));
    }
}
