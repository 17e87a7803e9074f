/*
 * Drives the printer SDK's BluetoothPrinter over a Robolectric Bluetooth socket whose ends are
 * wired to an SnbcPrinterDevice, then checks the command text that device logs. setUp connects
 * first and only then builds the device on the connected socket's output sink and input feeder.
 * Each test starts the device itself, so a test can set the device's behaviour, as with paperOut,
 * before it answers. printLabel runs the job calls in order (startJob, generatePageData,
 * commitData, endJob) and returns the Job callback that recorded the outcome. Two tests skip the
 * connection and read one language's command set straight from a capturing PrinterChannel.
 */
package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melbebex.www.jcprintersdk.BluetoothPrinter;
import com.melbebex.www.jcprintersdk.PagePrintTask;
import com.melbebex.www.jcprintersdk.PrinterChannel;
import com.melbebex.www.jcprintersdk.PrinterCommandSet;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.PaperMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import devices.DeviceLog;
import devices.SnbcPrinterDevice;

/**
 * The SNBC driver: a label bitmap printed through the SDK's BluetoothPrinter session (BPL-Z
 * over Bluetooth SPP) and its SnbcPrintTask, answered by the SNBC printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SnbcLabelPrintTest.InsecureSppShadow.class)
public class SnbcLabelPrintTest {
    /**
     * The address connect is called with, and the one onConnectSuccess must report back.
     */
    private static final String ADDRESS = "00:11:22:33:44:66";
    private BluetoothPrinter printer;
    /**
     * Built in setUp but not started there; each test calls start after any setup of its own.
     */
    private SnbcPrinterDevice device;

    /** Robolectric opens SPP sockets only through the secure call; the driver asks for an insecure one. */
    @Implements(BluetoothDevice.class)
    public static class InsecureSppShadow extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    /**
     * Collects the job's outcome from SDK callbacks. The fields are volatile so the test thread
     * reads values written by whichever thread delivers the callbacks. error stays 0 until an
     * onError overload runs, and printed keeps the last quantityIndex reported.
     */
    private static final class Job implements PrintCallback {
        volatile int error;
        volatile int printed;

        @Override
        public void onProgress(int pageIndex, int quantityIndex, HashMap<String, Object> customData) {
            // With one copy, a finished job leaves printed at 1, and a job stopped before any
            // label leaves it at 0.
            printed = quantityIndex;
        }

        @Override
        public void onBufferFree(int pageIndex, int bufferSize) {
        }

        @Override
        public void onCancelJob(boolean isSuccess) {
        }

        @Override
        public void onError(int errorCode) {
            error = errorCode;
        }

        @Override
        public void onError(int errorCode, int printState) {
            // printState is dropped; both overloads keep only the code, so a later error
            // overwrites an earlier one.
            error = errorCode;
        }
    }

    @Before
    public void setUp() {
        // Cleared first so that commands() and DeviceLog.items see only this test's events.
        DeviceLog.clear();
        // Enabled before connect, which goes through the default adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A one-element array lets the anonymous Callback store the address, because captured
        // locals must be effectively final.
        String[] connected = new String[1];
        printer = new BluetoothPrinter(RuntimeEnvironment.getApplication(), new Callback() {
            @Override
            public void onConnectSuccess(String address) {
                connected[0] = address;
            }

            @Override
            public void onDisConnect() {
            }
        });
        // connect must return true and must already have called onConnectSuccess, because the next
        // check reads connected[0] at once.
        assertTrue(printer.connect(ADDRESS));
        assertEquals(ADDRESS, connected[0]);
        // The shadow of the SDK's connected socket supplies the sink that receives what the driver
        // writes and the feeder through which the device's replies reach the driver.
        ShadowBluetoothSocket socket = Shadow.extract(printer.connection.socket);
        device = new SnbcPrinterDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
    }

    @After
    public void tearDown() {
        device.stop();
        printer.closeConnection();
    }

    /** Prints one 40 x 30 mm label (a black box on white) and returns the job's outcome. */
    private Job printLabel() {
        PrintTask task = printer.getPrintTask();
        Job job = new Job();
        task.startJob(job);
        // 320 x 240 dots for 40 x 30 mm gives 8 dots per mm on both axes.
        Bitmap label = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // The box spans x 80..240 and y 60..180, the centre half of each axis. So (160,120) is
        // black, while (20,120) and (160,20) stay white.
        new Canvas(label).drawRect(80, 60, 240, 180, black);
        PagePrintTask page = new PagePrintTask(1, printer, 1);
        page.pageData = task.generatePageData(0, label, 40, 30, 2, 0, 0, 0, 0);
        task.commitData(page, "", "");
        // endJob gets the same Job as startJob. Callers read its fields right after printLabel
        // returns, without waiting.
        task.endJob(null, null, job);
        return job;
    }

    /**
     * Keeps only the device's command events, in logged order, with the "snbc: cmd " prefix cut
     * off.
     */
    private static List<String> commands() {
        List<String> out = new ArrayList<>();
        for (String event : DeviceLog.events()) {
            if (event.startsWith("snbc: cmd ")) {
                out.add(event.substring("snbc: cmd ".length()));
            }
        }
        return out;
    }

    /** The command set of another language, writing into sent (bytes as ISO-8859-1 characters). */
    private static PrinterCommandSet commandSet(InstructionType type, StringBuilder sent) {
        // configure must pick the language before build. write maps each byte to one char via
        // ISO-8859-1, so raw bytes compare as a string; writeText appends as is; writeWithCommand
        // reports 0.
        PrinterCommandSet.CommandSetBuilder builder = new PrinterCommandSet.CommandSetBuilder();
        builder.setListener(new PrinterChannel() {
            @Override
            public void write(byte[] data) {
                sent.append(new String(data, StandardCharsets.ISO_8859_1));
            }

            @Override
            public void writeText(String text) {
                sent.append(text);
            }

            @Override
            public void flush() {
            }

            @Override
            public int writeWithCommand(byte[] data, String command) {
                return 0;
            }
        });
        builder.configure(type);
        return builder.build();
    }

    @Test
    public void bpltPaperModeSendsBlackLineForMarksAndGapForWebs() throws IOException {
        StringBuilder sent = new StringBuilder();
        PrinterCommandSet bplt = commandSet(InstructionType.BPLT, sent);

        // Mark sensing gives a BLINE line and web sensing a GAP line, each ending in CRLF, in call
        // order.
        bplt.getHeader().setPaperMode(PaperMode.MarkSensing);
        bplt.getHeader().setPaperMode(PaperMode.WebSensing);

        assertEquals("BLINE 2 mm,0\r\nGAP 2 mm,0\r\n", sent.toString());
    }

    @Test
    public void bplcGraphicIsSentTopRowFirst() throws Exception {
        StringBuilder sent = new StringBuilder();
        Bitmap label = Bitmap.createBitmap(32, 2, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.WHITE);
        // A default Paint draws black, so only row 0 of the 32 x 2 bitmap is filled.
        new Canvas(label).drawRect(0, 0, 32, 1, new Paint());

        commandSet(InstructionType.BPLC, sent).getFooter().sendBitmap(0, 0, label);

        // 32 dots pack into 4 bytes a row and there are 2 rows, giving "CG 4 2" at 0 0. The black
        // top row goes first as four 0xFF bytes, then the white row as four zero bytes, then CRLF.
        assertEquals("CG 4 2 0 0 \u00ff\u00ff\u00ff\u00ff\0\0\0\0\r\n", sent.toString());
    }

    @Test
    public void labelIsSentAsBplzGraphicAndPrinted() {
        device.start();

        Job job = printLabel();

        assertEquals(0, job.error);
        assertEquals(1, job.printed);
        // Waits up to 5 s for ~JA in the device's log; the command checks below run only after it
        // appears.
        assertTrue(Devices.waitFor(() -> commands().contains("~JA"), 5_000));
        List<String> commands = commands();
        // ~HS comes before any other command the device received.
        assertEquals("~HS", commands.get(0));
        // containsAll ignores order. ^PW320 and ^LL240 match the bitmap's 320 x 240 dots, and 9600
        // is 40 bytes a row (320 / 8) times 240 rows.
        assertTrue(commands.toString(), commands.containsAll(java.util.Arrays.asList(
                "~wn25@printpcs,s,a", "^PW320", "^LL240", "~DGR:PRNBUF.GRF,9600,40", "^PQ1,,1")));
        Bitmap page = null;
        // Keeps the last Bitmap the device logged, which is the page it rendered from the graphic.
        for (Object item : DeviceLog.items("snbc")) {
            if (item instanceof Bitmap) {
                page = (Bitmap) item;
            }
        }
        assertNotNull(page);
        assertEquals(320, page.getWidth());
        assertEquals(240, page.getHeight());
        assertEquals(Color.BLACK, page.getPixel(160, 120));
        assertEquals(Color.WHITE, page.getPixel(20, 120));
        assertEquals(Color.WHITE, page.getPixel(160, 20));
    }

    @Test
    public void printerOutOfPaperStopsTheJobBeforeAnyLabel() {
        device.paperOut().start();

        Job job = printLabel();

        // The job reports error code 512 and no progress.
        assertEquals(512, job.error);
        assertEquals(0, job.printed);
        // Neither ^PQ1,,1 nor any page event reaches the device.
        assertFalse(commands().contains("^PQ1,,1"));
        for (String event : DeviceLog.events()) {
            assertFalse(event, event.startsWith("snbc: page"));
        }
    }

    @Test
    public void mediaTypeIsSwitchedOnlyWhenThePrinterUsesTheOther() {
        device.start();

        // Print method 0 goes with media type 1, so setting 1 succeeds without sending any ^MT
        // command.
        assertEquals(0, printer.getPrintMethod());
        assertTrue(printer.setMediaType(1));
        assertFalse(commands().stream().anyMatch(c -> c.startsWith("^MT")));
        // Media type 2 differs, so it is sent: the print method becomes 1 and the device reports
        // media 'T'.
        assertTrue(printer.setMediaType(2));
        assertEquals(1, printer.getPrintMethod());
        assertEquals('T', device.media());
    }
}
