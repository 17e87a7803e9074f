/*
 * Keeps the app-wide settings in the default SharedPreferences of the app context: the address and
 * name of the linked Bluetooth receipt printer, the same pair for the label printer, and plain
 * ints under keys the caller picks. Getters read the stored value on each call, falling back to ""
 * or 0 or the given default, and each saver writes its pair in one edit sent with apply().
 */
package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

/**
 * App-wide values in the default SharedPreferences: the linked Bluetooth receipt printer, the
 * label printer, and plain ints (paper width, data-package version).
 */
public final class PreferenceUtil {
    public static final String KEY_BLUETOOTH_ADDRESS = "bluetooth_address";
    public static final String KEY_BLUETOOTH_NAME = "bluetooth_link_name";
    public static final String KEY_LABEL_PRINTER_ADDRESS = "label_printer_address";
    public static final String KEY_LABEL_PRINTER_NAME = "label_printer_name";

    private PreferenceUtil() {
    }

    /**
     * Looked up again on every call, so nothing is cached in this class.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    /**
     * "" means no printer has been linked yet.
     */
    public static String getBluetoothAddress() {
        return prefs().getString(KEY_BLUETOOTH_ADDRESS, "");
    }

    public static String getBluetoothLinkName() {
        return prefs().getString(KEY_BLUETOOTH_NAME, "");
    }

    /**
     * Both keys go in one edit, so readers see the new address and name together.
     */
    public static void saveBluetooth(String address, String name) {
        prefs().edit().putString(KEY_BLUETOOTH_ADDRESS, address).putString(KEY_BLUETOOTH_NAME, name).apply();
    }

    public static String getLabelPrinterAddress() {
        return prefs().getString(KEY_LABEL_PRINTER_ADDRESS, "");
    }

    public static String getLabelPrinterName() {
        return prefs().getString(KEY_LABEL_PRINTER_NAME, "");
    }

    public static void saveLabelPrinter(String address, String name) {
        prefs().edit().putString(KEY_LABEL_PRINTER_ADDRESS, address).putString(KEY_LABEL_PRINTER_NAME, name).apply();
    }

    /**
     * 0 when the key was never saved; a key stored with a non-int type throws ClassCastException
     * from SharedPreferences.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
