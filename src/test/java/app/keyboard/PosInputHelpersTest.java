/*
 * Robolectric tests that type into a real EditText one character at a time, so each input filter
 * judges the same single-character edits typing makes. A refused character simply never shows up
 * in the text. They also cover PrefObjectStore round trips and BarcodeKeyListener, which builds a
 * scan from key-up events and hands it over on Enter.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The POS amount field filter and the USB/HID barcode scanner key listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosInputHelpersTest {

    /**
     * The field carries only the filter under test, so every refused character is down to that
     * filter.
     */
    private static EditText field(InputFilter filter) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        return editText;
    }

    private static String type(EditText editText, String keys) {
        for (char c : keys.toCharArray()) {
            editText.getText().append(String.valueOf(c));
        }
        return editText.getText().toString();
    }

    @Test
    public void amountFieldTakesDigitsUpToTwoDecimalsAndTheMaximum() {
        EditText amount = field(new PrecisionInputFilter("100", "0", false));
        // The final '5' would be a third decimal and is dropped.
        assertEquals("12.34", type(amount, "12.345"));
        EditText other = field(new PrecisionInputFilter("100", "0", false));
        // 'a' is refused, and the last '9' would make 999, which is over 100.
        assertEquals("99", type(other, "99a9"));
    }

    @Test
    public void leadingPointBecomesZeroPoint() {
        EditText amount = field(new PrecisionInputFilter("100", "0", false));
        // The leading '.' is turned into "0.", and the '5' then follows it.
        assertEquals("0.5", type(amount, ".5"));
    }

    @Test
    public void integerModeRejectsThePointAndRoundsTheMaximumDown() {
        // decimal "3": no decimals, maximum 50.9 rounded down to 50
        EditText amount = field(new PrecisionInputFilter("50.9", "3", false));
        assertEquals("50", type(amount, "5.0"));
        EditText over = field(new PrecisionInputFilter("50.9", "3", false));
        // 51 is over the maximum once rounded down to 50, so the '1' is dropped.
        assertEquals("5", type(over, "51"));
    }

    @Test
    public void oneDecimalModeKeepsOneDecimal() {
        EditText amount = field(new PrecisionInputFilter("10", "1", false));
        // The second '9' would be a second decimal, which this mode refuses.
        assertEquals("9.9", type(amount, "9.99"));
    }

    @Test
    public void digitTypedBeforeTheTextIsJudgedOnTheAmountItMakes() {
        EditText amount = field(new PrecisionInputFilter("100", "0", false));
        type(amount, "12.3");
        // The insert would make 912.3, which is over 100, so the text stays as it was.
        amount.getText().insert(0, "9");
        assertEquals("12.3", amount.getText().toString());
    }

    @Test
    public void amountFieldRefusesPastedTextThatMakesNoNumber() {
        EditText amount = field(new PrecisionInputFilter("100", "0", false));
        type(amount, "19.99");
        // The whole paste is judged at once: "19.995.00" is no number, so none of it is kept.
        amount.getText().append("5.00");
        assertEquals("19.99", amount.getText().toString());
    }

    @Test
    public void priceFieldJudgesTheNumberShownAgainstItsMaximum() {
        EditText price = field(new DecimalLimitInputFilter("100", "1"));
        type(price, "1.5");
        // The insert makes 21.5, which is within the maximum, so it is accepted.
        price.getText().insert(0, "2");
        assertEquals("21.5", price.getText().toString());
        // "100." still equals the maximum, but the '5' would make 100.5, so only the '5' is
        // dropped.
        assertEquals("100.", type(field(new DecimalLimitInputFilter("100", "1")), "100.5"));
    }

    @Test
    public void priceFieldRefusesPastedTextThatIsNoNumber() {
        EditText price = field(new DecimalLimitInputFilter("100", "1"));
        // The comma makes "1,5" no number, so nothing of it is kept and the field stays empty.
        price.getText().append("1,5");
        assertEquals("", price.getText().toString());
        type(price, "1.");
        price.getText().append("a");
        assertEquals("1.", price.getText().toString());
    }

    @Test
    public void pettyCashFieldTakesTwoDecimalsAndNoLeadingZeroOrPoint() {
        assertEquals("12.34", type(field(new DecimalInputFilter()), "12.345"));
        // The leading '.' is refused, so only "5" remains. In the next case a '0' cannot be
        // followed by a digit, so "05" stays "0".
        assertEquals("5", type(field(new DecimalInputFilter()), ".5"));
        assertEquals("0", type(field(new DecimalInputFilter()), "05"));
    }

    public static class Cart {
        public String code;
        public int count;
    }

    @Test
    public void objectStoreKeepsObjectsAsJsonUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        Cart cart = new Cart();
        cart.code = "6901";
        cart.count = 3;
        PrefObjectStore.putObject(app, "pos_cart", cart);
        assertEquals("6901", PrefObjectStore.getObject(app, "pos_cart", Cart.class).code);
        // Both readers return the same JSON object stored under the key.
        assertEquals(3, PrefObjectStore.getObjectGson(app, "pos_cart", Cart.class).count);
        PrefObjectStore.remove(app, "pos_cart");
        // After remove, the lookup gives null rather than an empty object.
        assertNull(PrefObjectStore.getObject(app, "pos_cart", Cart.class));
    }

    private static KeyEvent up(int keyCode, boolean shift) {
        // The listener reads Shift from the event's meta state, so the shifted case sets
        // META_SHIFT_ON.
        return new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, shift ? KeyEvent.META_SHIFT_ON : 0);
    }

    @Test
    public void scannerKeyUpsWithShiftGiveUpperCaseAndSymbols() {
        List<String> scanned = new ArrayList<>();
        BarcodeKeyListener listener = new BarcodeKeyListener(scanned::add);
        int[] keys = {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_1,
                KeyEvent.KEYCODE_1};
        // The pattern gives shifted A "A", plain B "b", "-", "1", and shifted 1 "!", which
        // together make "Ab-1!". Enter ends the scan with exactly one result.
        boolean[] shift = {true, false, false, false, true};
        for (int i = 0; i < keys.length; i++) {
            listener.onKey(keys[i], up(keys[i], shift[i]));
        }
        listener.onKey(KeyEvent.KEYCODE_ENTER, up(KeyEvent.KEYCODE_ENTER, false));
        assertEquals(1, scanned.size());
        assertEquals("Ab-1!", scanned.get(0));
    }

    @Test
    public void shiftKeyWithoutEventDoesNotCrash() {
        List<String> scanned = new ArrayList<>();
        BarcodeKeyListener listener = new BarcodeKeyListener(scanned::add);
        // A null event must not throw, and the Enter with a null event still delivers "7".
        listener.onKey(KeyEvent.KEYCODE_SHIFT_LEFT, null);
        listener.onKey(KeyEvent.KEYCODE_7, up(KeyEvent.KEYCODE_7, false));
        listener.onKey(KeyEvent.KEYCODE_ENTER, null);
        assertEquals("7", scanned.get(0));
    }
}
