/*
 * Runs price-label and bitmap print jobs through LabelPrinter with native graphics, so label pages
 * are real bitmaps whose pixels can be checked. setUp enables Bluetooth, grants the scan, connect
 * and location permissions, and opens the bond-list screen. Each test saves a paired printer and
 * starts a job with a Result callback. It then waits for PrinterManager2 to open its socket,
 * attaches a label printer device to it and waits for the callback. DeviceLog collects the command
 * events, page events and page items that the assertions parse. PrinterManager2 is closed before
 * and after each test because its connection is shared.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.quarinex.printer.ui.BluetoothBondListActivity;
import com.solrito.printer.b3s.model.PriceLabelProduct;
import com.solrito.printer.label.LabelPrinter;
import com.solrito.printer.label.PrinterManager2;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devices.DeviceLog;
import devices.LabelPrinterDevice;
import id.PrintStatusCallback;
import prefs.PreferenceUtil;

/**
 * Price labels printed on the B3S label printer (the JC print task over Bluetooth SPP) as
 * the H5 price-label action does, answered by the label printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintJobTest {
    /**
     * Saved as the paired B3S printer in every test except the one that checks the unpaired case.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private LabelPrinterDevice device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        DeviceLog.clear();
        // Drops a connection an earlier test may have left, so getSocket returns the socket opened
        // for this test's job.
        PrinterManager2.close();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Grants these permissions so that permission checks in the Bluetooth code pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The user is on the printer screen, as when printing from an H5 page.
        Robolectric.buildActivity(BluetoothBondListActivity.class).setup();
    }

    @After
    public void tearDown() {
        PrinterManager2.close();
    }

    /**
     * Builds a type 9 price label with the same text as fixed price and first price; tests change
     * the type to try other label kinds.
     */
    private static PriceLabelProduct product(String name, String barcode, String price) {
        PriceLabelProduct p = new PriceLabelProduct();
        p.setType(9);
        p.setName(name);
        p.setBarcode(barcode);
        p.setFixedPrice(price);
        p.setPrice1(price);
        p.setStoreName("Harbour Road Store");
        return p;
    }

    /**
     * success stays null until onSuccess or onFailure runs, and the waits poll for that change.
     * The fields are volatile, so a callback made on another thread is seen by the polling test
     * thread.
     */
    private static final class Result implements PrintStatusCallback {
        volatile Boolean success;
        volatile int code;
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
            this.code = code;
            this.message = message;
            success = false;
        }
    }

    @Test
    public void priceLabelsGoToTheLabelPrinterOnePagePerProduct() {
        PreferenceUtil.saveBluetooth(ADDRESS, "B3S");
        Result result = new Result();
        List<PriceLabelProduct> products = Arrays.asList(
                product("Green tea 500ml", "6900000000011", "3.50"),
                product("Croissant", "6900000000028", "8.50"));

        new LabelPrinter().printProducts(products, result);
        // Waits until the socket opens or the job ends early. success must still be null here,
        // meaning the job had not failed before connecting.
        Devices.waitFor(() -> PrinterManager2.getSocket() != null || result.success != null, 10_000);
        assertEquals("before connecting: " + result.message, null, result.success);
        ShadowBluetoothSocket socket = Devices.awaitSocket(PrinterManager2::getSocket);
        device = new LabelPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue("job finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals("failure: " + result.message, Boolean.TRUE, result.success);
        // Reduces the log to a step list. Each page event becomes "page" and each command event
        // keeps only its code, so the order of commands and pages can be checked.
        List<Object> pages = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        for (String event : DeviceLog.events()) {
            if (event.startsWith("label: page")) {
                steps.add("page");
            } else if (event.startsWith("label: cmd")) {
                steps.add(event.substring("label: cmd ".length()));
            }
        }
        pages.addAll(DeviceLog.items("label"));
        // The job must open with command 0x01 and close with 0xF3, with exactly one page per
        // product in between, two here.
        assertEquals("0x01", steps.get(0));
        assertEquals("0xF3", steps.get(steps.size() - 1));
        assertEquals(2, steps.stream().filter("page"::equals).count());
        // Takes the first bitmap among the logged label items, the first product's page.
        Bitmap page = null;
        for (Object item : pages) {
            if (item instanceof Bitmap) {
                page = (Bitmap) item;
                break;
            }
        }
        // 60 x 80 mm at 8 dots a mm, with the label's text and barcode in black.
        assertEquals(480, page.getWidth());
        assertEquals(640, page.getHeight());
        // Counts exactly black pixels. A blank page gives zero, and more than 1000 shows that a
        // substantial part of the label was drawn.
        int black = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (page.getPixel(x, y) == Color.BLACK) {
                    black++;
                }
            }
        }
        assertTrue("printed dots: " + black, black > 1000);
    }

    @Test
    public void aWeighedGoodsLabelWithoutAPriceIsPrinted() {
        PreferenceUtil.saveBluetooth(ADDRESS, "B3S");
        Result result = new Result();
        // A null price with type 3: a page is still expected.
        PriceLabelProduct apples = product("Loose apples", "2300000000017", null);
        apples.setType(3);

        new LabelPrinter().printProducts(Arrays.asList(apples), result);
        Devices.waitFor(() -> PrinterManager2.getSocket() != null || result.success != null, 10_000);
        ShadowBluetoothSocket socket = Devices.awaitSocket(PrinterManager2::getSocket);
        device = new LabelPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue("job finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals("failure: " + result.message, Boolean.TRUE, result.success);
        assertEquals(1, DeviceLog.events().stream().filter(event -> event.startsWith("label: page")).count());
    }

    @Test
    public void aLabelOfAnUnknownTypeFailsTheJob() {
        PreferenceUtil.saveBluetooth(ADDRESS, "B3S");
        Result result = new Result();
        PriceLabelProduct tea = product("Green tea 500ml", "6900000000011", "3.50");
        // Type 11: the socket is still opened, but the job fails with the message checked below
        // and no page reaches the printer.
        tea.setType(11);

        new LabelPrinter().printProducts(Arrays.asList(tea), result);
        Devices.waitFor(() -> PrinterManager2.getSocket() != null || result.success != null, 10_000);
        ShadowBluetoothSocket socket = Devices.awaitSocket(PrinterManager2::getSocket);
        device = new LabelPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue("job finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals(Boolean.FALSE, result.success);
        assertEquals("价签类型不对", result.message);
        assertEquals(0, DeviceLog.events().stream().filter(event -> event.startsWith("label: page")).count());
    }

    @Test
    public void noPairedPrinterFailsWithCode2AndSendsNothing() {
        // An empty address and name. The assertions run with no wait, so the failure with code 2
        // must be reported during printProducts, and no socket is opened.
        PreferenceUtil.saveBluetooth("", "");
        Result result = new Result();

        new LabelPrinter().printProducts(Arrays.asList(product("Tea", "6900000000011", "3.50")), result);

        assertEquals(Boolean.FALSE, result.success);
        assertEquals(2, result.code);
        assertNull(PrinterManager2.getSocket());
        assertTrue(DeviceLog.events().isEmpty());
    }

    @Test
    public void labelBitmapsArePrintedCentredOnTheirPages() {
        PreferenceUtil.saveBluetooth(ADDRESS, "B3S");
        Result result = new Result();
        // A solid black 320 x 160 image, which is 40 x 20 mm at 8 dots per mm, for a 50 x 30 mm
        // page.
        Bitmap label = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.BLACK);

        new LabelPrinter().printBitmaps(Arrays.asList(label), 50, 30, result);
        Devices.waitFor(() -> PrinterManager2.getSocket() != null || result.success != null, 10_000);
        ShadowBluetoothSocket socket = Devices.awaitSocket(PrinterManager2::getSocket);
        device = new LabelPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

        assertTrue("job finished: " + DeviceLog.events(), Devices.waitFor(() -> result.success != null, 30_000));
        assertEquals("failure: " + result.message, Boolean.TRUE, result.success);
        // Keeps the last bitmap among the logged items.
        Bitmap page = null;
        for (Object item : DeviceLog.items("label")) {
            if (item instanceof Bitmap) {
                page = (Bitmap) item;
            }
        }
        // A 50 x 30 mm page (400 x 240 dots) with the 40 x 20 mm image 3 mm from the left, 5 mm down.
        assertEquals(400, page.getWidth());
        assertEquals(240, page.getHeight());
        // x=10 lies in the left margin, y=20 lies above the image's top edge at 40 dots (5 mm),
        // and (200,120), near the page centre, falls inside the image.
        assertEquals(Color.WHITE, page.getPixel(10, 120));
        assertEquals(Color.BLACK, page.getPixel(200, 120));
        assertEquals(Color.WHITE, page.getPixel(200, 20));
    }
}
