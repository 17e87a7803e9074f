package com.quarinex.component.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.quarinex.component.h5.event.H52NativeEvent;
import com.quarinex.component.h5.event.H52NativeHandler;
import com.quarinex.component.h5.event.Native2H5Event;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import devices.DeviceLog;

/**
 * An H5 page's "printReceiptText" and "speakText" calls, handed to the H5-to-native handlers the
 * shell registers, reach the built-in printer stand-in and the system TTS engine, and the page is
 * answered through its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PrintAndSpeakTest {

    private AppCompatActivity page;
    private H52NativeHandler bridge;
    /**
     * Collects answers in arrival order. The speak test reads it while waiting, because that
     * answer can come after send returns.
     */
    private final List<Native2H5Event<?>> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Cleared so that the builtin items checked later come from this test alone.
        DeviceLog.clear();
        List<H52NativeHandler> handlers = ComponentHub.getInstance().getWebViewProvider().getH52NativeEventHandlers();
        // Exactly one handler is expected, so get(0) is the one that takes the print and speak
        // codes.
        assertEquals(1, handlers.size());
        bridge = handlers.get(0);
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private String send(String code, String data) {
        // answers::add is the callback. The return value is what the handler gives back for the
        // event, and null for a code it does not take.
        return bridge.handleEvent(page, new H52NativeEvent(code, data), answers::add);
    }

    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and ends the wait as a failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // The final check decides. On a timeout this returns false, and the assertion message then
        // shows the logged state.
        return done.getAsBoolean();
    }

    @Test
    public void receiptTextIsPrintedOnTheBuiltInPrinter() throws Exception {
        // The brand is set before the warm-up print, so that print goes to the same printer the
        // page's print will use.
        PrinterConfig.setPrintBrand(PrintBrand.YBX);
        // The built-in printer has been opened by an earlier print (its test print).
        PrinterConfig.getPrinter().printText("Printer ready");
        // Clearing after the warm-up print leaves only the page's print in the log.
        DeviceLog.clear();

        send("printReceiptText", "{\"content\":\"Order 12 is ready\"}");

        // The answer arrives once and before printing ends: code 0 with isSuccess 1. The printed
        // output is awaited separately.
        assertEquals(1, answers.size());
        assertEquals("0", answers.get(0).getCode());
        assertEquals("1", ((JSONObject) answers.get(0).getData()).getString("isSuccess"));
        // The text shows up on the builtin device as a Bitmap item, and it may land after send has
        // returned.
        assertTrue("printed: " + DeviceLog.events(),
                waitFor(() -> DeviceLog.items("builtin").stream().anyMatch(item -> item instanceof Bitmap)));
    }

    @Test
    public void speakTextIsSpokenAndReported() throws Exception {
        send("speakText", "{\"content\":\"请12号取餐\"}");

        // Speech answers later, so the test waits for the first answer before reading it.
        assertTrue("answered", waitFor(() -> !answers.isEmpty()));
        assertEquals("0", answers.get(0).getCode());
        assertEquals("1", ((JSONObject) answers.get(0).getData()).getString("isSuccess"));
        // The app is configured with a XunFei key, so the XunFei engine (stand-in) speaks.
        assertTrue(SpeechSynthesizer.SPOKEN.contains("请12号取餐"));
    }

    @Test
    public void emptyContentIsRefusedWith104() {
        send("printReceiptText", "{\"content\":\"\"}");
        // A missing content key is refused the same way as an empty one.
        send("speakText", "{}");
        send("printTangShiOrder", "{\"orderNo\":\"\"}");

        // Each of the three events is answered once, all with 104, and nothing reached the builtin
        // printer.
        assertEquals(3, answers.size());
        for (Native2H5Event<?> answer : answers) {
            assertEquals("104", answer.getCode());
        }
        assertTrue(DeviceLog.items("builtin").isEmpty());
    }

    @Test
    public void unknownCodesAreLeftToOtherHandlers() {
        // A null from send means the handler did not take the code, and it answered nothing.
        assertEquals(null, send("downloadFiles", "{}"));
        assertTrue(answers.isEmpty());
        // The handler's name includes printReceiptText followed by ::.
        assertTrue(bridge.getName().contains("printReceiptText::"));
    }
}
