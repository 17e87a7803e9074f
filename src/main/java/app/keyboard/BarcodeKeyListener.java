/*
 * Rebuilds a barcode string from a scanner that types it as key presses. onKey receives each key
 * code, maps it to a character through appendDigitKey, appendChar or appendKeypadChar, and
 * collects it in a buffer. Keys that arrive further apart than maxKeysInterval milliseconds start
 * a fresh buffer, and ENTER hands the buffer to the ScanListener. A shift key sets shiftPressed,
 * and appendChar consumes the flag for the next shifted character only. The interval is static, so
 * setMaxKeysInterval affects every instance.
 */
package app.keyboard;

import android.view.KeyEvent;

public class BarcodeKeyListener {

    /**
     * Default gap, in milliseconds, allowed between two keys of one scan.
     */
    public final static int DEFAULT_MAX_KEYS_INTERVAL = 30;

    public interface ScanListener {
        void onScanned(String barcode);
    }

    /**
     * Shared by all instances and compared against the wall-clock gap between consecutive onKey
     * calls.
     */
    private static int maxKeysInterval = DEFAULT_MAX_KEYS_INTERVAL;

    /**
     * Zero means no scan is in progress. onKey sets it back to zero after ENTER, so the next key
     * starts with a clean buffer.
     */
    private long lastKeyTime = 0;

    private boolean shiftPressed = false;
    private StringBuilder buffer = new StringBuilder();
    private ScanListener listener = null;

    public BarcodeKeyListener(ScanListener scanListener) {
        listener = scanListener;
    }

    /**
     * Appends the shifted character when shiftPressed is set and clears the flag, so one shift
     * press affects only one character.
     */
    private void appendChar(char lowerChar, char upperChar) {
        if (shiftPressed) {
            buffer.append(upperChar);
            shiftPressed = false;
        } else {
            buffer.append(lowerChar);
        }
    }

    /**
     * Reached only for NUMPAD_0 through NUMPAD_DOT. KEYCODE_NUMPAD_0 is 144, so subtracting 96
     * gives 48, the char '0', and NUMPAD_9 (153) gives '9'. The four operator keys and the dot are
     * mapped one by one.
     */
    private void appendKeypadChar(int keyCode) {
        if (keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            buffer.append((char) (keyCode - 96));
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DIVIDE) {
            buffer.append('/');
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_MULTIPLY) {
            buffer.append('*');
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) {
            buffer.append('-');
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ADD) {
            buffer.append('+');
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            buffer.append('.');
        }
    }

    /**
     * Each digit-row key gives its digit when unshifted, and the US-layout symbol above it when
     * shifted; for example, KEYCODE_2 with shift gives '@'.
     */
    private void appendDigitKey(int keyCode) {
        if (keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                appendChar('0', ')');
                break;

            case KeyEvent.KEYCODE_1:
                appendChar('1', '!');
                break;

            case KeyEvent.KEYCODE_2:
                appendChar('2', '@');
                break;

            case KeyEvent.KEYCODE_3:
                appendChar('3', '#');
                break;

            case KeyEvent.KEYCODE_4:
                appendChar('4', '$');
                break;

            case KeyEvent.KEYCODE_5:
                appendChar('5', '%');
                break;

            case KeyEvent.KEYCODE_6:
                appendChar('6', '^');
                break;

            case KeyEvent.KEYCODE_7:
                appendChar('7', '&');
                break;

            case KeyEvent.KEYCODE_8:
                appendChar('8', '*');
                break;

            case KeyEvent.KEYCODE_9:
                appendChar('9', '(');
                break;
        }
    }

    /**
     * Changes the gap for every instance, including one that is in the middle of a scan.
     */
    public static void setMaxKeysInterval(int sMaxKeysInterval) {
        maxKeysInterval = sMaxKeysInterval;
    }

    /**
     * Returns true after ENTER or a mapped character. The shift keys and any other key return
     * false, but every call still updates the timing state, and shift keys still update
     * shiftPressed.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        // This is the first key after construction or after ENTER: leftovers are dropped and
        // timing starts from now.
        if (lastKeyTime == 0) {
            if (buffer.length() > 0) {
                buffer = buffer.delete(0, buffer.length());
            }
            lastKeyTime = System.currentTimeMillis();
        } else {
            // The gap is too long for one scanner burst. With the 30 ms default, a key 45 ms after
            // the previous one discards the buffer, and this key begins a new code.
            if ((System.currentTimeMillis() - lastKeyTime) > maxKeysInterval) {
                if (buffer.length() > 0) {
                    buffer = buffer.delete(0, buffer.length());
                }
            }
            lastKeyTime = System.currentTimeMillis();
        }
        // A shift key going down arms the flag; a shift release or a null event clears it.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                shiftPressed = true;
            } else {
                shiftPressed = false;
            }
        } else if (event != null && event.isShiftPressed()) {
            // callers feed key-up events: the shift state comes with the key's own meta state
            shiftPressed = true;
        }
        // The buffer is not cleared here. Setting lastKeyTime to 0 makes the next key clear it, so
        // the listener sees the whole code, and an ENTER with nothing buffered reports an empty
        // string.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            shiftPressed = false;
            lastKeyTime = 0;
            if (listener != null) {
                listener.onScanned(buffer.toString());
            }
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            appendDigitKey(keyCode);
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // KEYCODE_A is 29, so adding 68 gives 97, which is 'a', and KEYCODE_Z (54) gives 'z'.
            // Subtracting 32 then gives the uppercase letter.
            char lowercase = (char) (keyCode + 68);
            char uppercase = (char) (lowercase - ('a' - 'A'));
            appendChar(lowercase, uppercase);
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_DOT) {
            appendKeypadChar(keyCode);
        } else {
            // The remaining punctuation uses the same unshifted and shifted pairs. SPACE appends
            // directly and leaves shiftPressed as it was.
            switch (keyCode) {
                case KeyEvent.KEYCODE_SPACE:
                    buffer.append(' ');
                    break;

                case KeyEvent.KEYCODE_GRAVE:
                    appendChar('`', '~');
                    break;

                case KeyEvent.KEYCODE_MINUS:
                    appendChar('-', '_');
                    break;

                case KeyEvent.KEYCODE_EQUALS:
                    appendChar('=', '+');
                    break;

                case KeyEvent.KEYCODE_LEFT_BRACKET:
                    appendChar('[', '{');
                    break;

                case KeyEvent.KEYCODE_RIGHT_BRACKET:
                    appendChar(']', '}');
                    break;

                case KeyEvent.KEYCODE_BACKSLASH:
                    appendChar('\\', '|');
                    break;

                case KeyEvent.KEYCODE_SEMICOLON:
                    appendChar(';', ':');
                    break;

                case KeyEvent.KEYCODE_APOSTROPHE:
                    appendChar('\'', '"');
                    break;

                case KeyEvent.KEYCODE_COMMA:
                    appendChar(',', '<');
                    break;

                case KeyEvent.KEYCODE_PERIOD:
                    appendChar('.', '>');
                    break;

                case KeyEvent.KEYCODE_SLASH:
                    appendChar('/', '?');
                    break;

                // Unmapped keys, including the shift keys themselves, leave the buffer untouched.
                default:
                    return false;
            }
        }
        return true;
    }
}
