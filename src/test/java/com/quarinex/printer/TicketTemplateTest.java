/*
 * Covers receipt printing from two sides. render parses a JSON ticket with Gson into
 * TicketFixedTemp, and TicketTransformer draws it into bitmaps at a stored paper width. The
 * reprint test runs the app path from login to the ESC/POS image bands that an EscPosPrinterDevice
 * on the driver's socket logs. render builds the goods list by repeating ITEM, so tests can vary
 * paper width and ticket length separately, and the byte test checks bitmapToEscBytes alone.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.dralezo.logic.print.TicketFixedTemp;
import com.dralezo.logic.print.TicketTransformer;
import com.google.gson.Gson;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.view.ToolBarView;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.printer.ui.BluetoothBondListActivity;
import com.quarinex.printer.utils.PrintBitmapUtils;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import devices.DeviceLog;
import devices.EscPosPrinterDevice;

import prefs.PreferenceUtil;
import printerdriver.BluetoothSocketHolder;
import printerdriver.LpkPrinterDriver;

/**
 * The backend's fixed receipt template rendered into one bitmap a ticket at the paper's
 * printable width; from the app's start, a sale ticket reprinted (重打小票) from the POS sale screen
 * on the paired Bluetooth receipt printer (80 mm paper, a fresh install's width).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Devices.SppDeviceShadow.class)
public class TicketTemplateTest {
    /**
     * A format string: its single %s inside body takes the comma-joined item objects.
     */
    private static final String TICKET = "{\"saleTag\":0,"
            + "\"cutLine\":{\"title\":\"顾客联\"},"
            + "\"header\":{\"orderNo\":\"S001-20261215-0001\",\"storeName\":\"Harbour Road Store\","
            + "\"dataRow\":[\"收银员：Ann\",\"收银机编号：07\",\"时间：2026-12-15 10:02\"]},"
            + "\"body\":[%s],"
            + "\"payInfo\":[{\"left\":{\"t\":\"应付\",\"c\":\"#000000\"},\"right\":{\"t\":\"20.50\",\"c\":\"#000000\"}},"
            + "{\"left\":{\"t\":\"现金\"},\"right\":{\"t\":\"50.00\"},\"middle\":{\"t\":\"-\",\"c\":\"#FF0000\"}}],"
            + "\"other\":{\"remark\":\"谢谢惠顾\",\"userinfo\":[\"会员：138****0000\"],\"footerRemark\":\"欢迎再来\"}}";
    /**
     * One goods line; each field is an object whose t holds the shown text.
     */
    private static final String ITEM = "{\"name\":{\"t\":\"Green tea 500ml\"},\"num\":{\"t\":\"1\"},"
            + "\"retailPrice\":{\"t\":\"3.50\"},\"payable\":{\"t\":\"3.50\"},\"actualPay\":{\"t\":\"3.50\"}}";

    private static List<Bitmap> render(int paperWidth, int items) {
        Context app = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        // The width is stored in preferences, and refreshConfig runs after that and before the
        // transformer draws.
        PreferenceUtil.putInt("printer_paper_width", paperWidth);
        PrinterConfig.refreshConfig();
        StringBuilder body = new StringBuilder();
        // Items are joined with commas and no leading comma; with 0 items the body becomes [].
        for (int i = 0; i < items; i++) {
            body.append(i == 0 ? "" : ",").append(ITEM);
        }
        TicketFixedTemp temp = new Gson().fromJson(String.format(TICKET, body), TicketFixedTemp.class);
        return new TicketTransformer(app).transformerFixTemp2Paper(temp);
    }

    @Test
    public void reprintFromTheSaleScreenPrintsTheTicketOnTheReceiptPrinter() throws Exception {
        TestSession session = new TestSession();
        try {
            // a fresh process's receipt printer (brand and width as a new install has them), and the
            // printer paired in the system's Bluetooth settings
            DeviceLog.clear();
            // Any device the driver holds is closed here and again in finally, so the test starts
            // and ends with none open, pass or fail.
            new LpkPrinterDriver().closeDevice();
            PrinterConfig.setPrintBrand(PrintBrand.Z90);
            PrinterConfig.setPrintBrand(PrintBrand.LPK130);
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            shadowOf(bluetooth).setEnabled(true);
            BluetoothDevice paired = bluetooth.getRemoteDevice("00:11:22:33:44:99");
            shadowOf(paired).setName("LPK130");
            // The paired device is the only bonded one, so it is entry 0 in the printer list
            // clicked below.
            shadowOf(bluetooth).setBondedDevices(Set.of(paired));

            MainActivity main = session.launchAndLogin();
            // the POS store and templates chosen on the POS settings screen, back on the sale screen
            PosProductSaleActivity sale = (PosProductSaleActivity) session.choosePosSettings(main);
            // Waits until the backend has received the /modify/initialise call.
            session.waitFor("the cart set up", () -> session.server.lastCall("/modify/initialise") != null);

            // the receipt printer chosen among the paired devices (the POS settings' printer entry)
            Router.getInstance().build("printersetting").navigation(sale);
            BluetoothBondListActivity printers = session.follow(sale, BluetoothBondListActivity.class);
            ListView devices = printers.findViewById(R.id.lv_devices);
            // Clicks the first entry; the socket the driver then opens is awaited from
            // BluetoothSocketHolder, and an EscPosPrinterDevice answers on it.
            devices.performItemClick(null, 0, 0);
            ShadowBluetoothSocket socket = Devices.awaitSocket(BluetoothSocketHolder::getSocket);
            new EscPosPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder()).start();

            ((ToolBarView) sale.findViewById(com.quarinex.pos.R.id.v_toolbar)).getTvOne().performClick();
            TestSession.tap(sale, "重打小票");
            PosInputDialog[] input = new PosInputDialog[1];
            session.waitFor("the bill number dialog", () -> {
                for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
                    // Keeps the last PosInputDialog that already has a view; the wait ends once
                    // one is found.
                    input[0] = f instanceof PosInputDialog && f.getView() != null ? (PosInputDialog) f : input[0];
                }
                return input[0] != null;
            });
            ((EditText) input[0].requireView().findViewById(com.quarinex.pos.R.id.et_input)).setText("D090001");
            input[0].requireView().findViewById(com.quarinex.pos.R.id.tv_confirm).performClick();

            // the template's header, goods and payments drawn into one bitmap (column titles alone
            // take 5 bands), sent in 24-dot bands 512 dots wide
            assertTrue("printed: " + DeviceLog.events(), Devices.waitFor(
                    () -> Collections.frequency(DeviceLog.events(), "escpos: image band 512") > 10, 30_000));
            // The number typed into the dialog is the billNumber the print request carried.
            assertEquals("D090001", session.server.lastCall("loadPrintBillText.do").param("billNumber"));
        } finally {
            new LpkPrinterDriver().closeDevice();
            session.close();
        }
    }

    @Test
    public void escBytesHoldEveryBandOfAnImageWhoseHeightIsNotAMultipleOf24() {
        // 47 rows make two 24-dot bands, the second only 23 rows high, so the total is 3 + 2 *
        // 1542 = 3087 bytes.
        Bitmap image = Bitmap.createBitmap(512, 47, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);

        byte[] bytes = PrintBitmapUtils.bitmapToEscBytes(image);

        // ESC 3 0, then two bands: ESC * 33 nL nH, 3 bytes a column, LF
        assertEquals(3 + 2 * (5 + 512 * 3 + 1), bytes.length);
        // The stream ends with a line feed.
        assertEquals(0x0A, bytes[bytes.length - 1]);
        // The last column's third byte covers band rows 16..23, that is image rows 40..47. Row 47
        // lies past the image, so its bit stays 0 and a black column gives 0xFE.
        assertEquals((byte) 0xFE, bytes[bytes.length - 2]);
    }

    @Test
    public void ticketBecomesOneBitmapAtThePaperWidth() {
        // 80 mm paper with two goods lines.
        List<Bitmap> bitmaps = render(80, 2);

        assertEquals(1, bitmaps.size());
        Bitmap ticket = bitmaps.get(0);
        // 80 mm paper renders 512 pixels wide.
        assertEquals(512, ticket.getWidth());
        assertTrue(ticket.getHeight() > 200);
        int dark = 0;
        for (int y = 0; y < ticket.getHeight(); y++) {
            for (int x = 0; x < ticket.getWidth(); x++) {
                // A pixel counts as printed when its red channel is below 128; over 500 such
                // pixels means text was drawn.
                if (Color.red(ticket.getPixel(x, y)) < 128) {
                    dark++;
                }
            }
        }
        assertTrue("printed pixels: " + dark, dark > 500);
    }

    @Test
    public void narrowPaperUses384PixelsAndMoreGoodsMakeALongerTicket() {
        // Both renders use 50 mm; each call stores the width again, and the second has 5 goods
        // lines instead of 1.
        Bitmap one = render(50, 1).get(0);
        Bitmap five = render(50, 5).get(0);

        assertEquals(384, one.getWidth());
        assertTrue(five.getHeight() > one.getHeight());
    }

    @Test
    public void noTemplateGivesNoBitmaps() {
        // A null template yields an empty list rather than an exception.
        assertTrue(new TicketTransformer(RuntimeEnvironment.getApplication()).transformerFixTemp2Paper(null).isEmpty());
    }
}
