/*
 * Reads the settings lazily. getPrinter, getPrintBrand and getTextWidth call load, which reads
 * preferences once; later refreshConfig calls re-read them. When the brand differs, refreshConfig
 * destroys the cached Printer, so the next getPrinter builds one for the new brand. If
 * WifiPrinterInfo reports Wi-Fi selected, getPrinter returns the Wi-Fi printer; otherwise it
 * returns one cached Printer picked by brand. The line-space settings skip the cache and hit
 * preferences on every call. The brand and printer state is static and guarded by the class lock.
 */
package com.quarinex.printer.luanch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.core.wifi.WifiPrinter;
import com.quarinex.printer.core.ybx.YbxPrinter;
import com.quarinex.printer.core.z90.Z90Printer;

import app.printer.PrinterFactory;
import id.Printer;
import wifiprinter.WifiPrinterInfo;

/**
 * The receipt printer settings (brand, paper width, line spacing), kept in the default
 * SharedPreferences, and the printer they select. refresh()/refreshConfig() re-read them after a
 * settings screen wrote them; a changed brand replaces the printer.
 */
public final class PrinterConfig {
    /**
     * These keys are shared with whatever writes the settings; renaming one leaves the value
     * stored under the old key unread.
     */
    public static final String KEY_PAPER_WIDTH = "printer_paper_width";
    public static final String KEY_BRAND = "printer_brand";
    public static final String KEY_LINE_SPACE = "printer_line_space";
    public static final String KEY_GOODS_LINE_SPACE_ENABLE = "printer_goods_line_space_enable";
    public static final String KEY_GOODS_LINE_SPACE = "printer_goods_line_space";

    /** Paper width in mm: 50 or 80. */
    public static int textWidth = 80;

    /**
     * Set after the first refreshConfig. Before it there is no earlier brand to compare and no
     * printer to destroy.
     */
    private static boolean loaded;
    /**
     * The brand used until preferences are read, and the fallback when KEY_BRAND has no stored
     * value.
     */
    private static PrintBrand printBrand = PrintBrand.LPK130;
    /**
     * Null until the first getPrinter call and again after a brand change.
     */
    private static Printer printer;
    /**
     * Built on first use; a brand change in refreshConfig does not touch it.
     */
    private static WifiPrinter wifiPrinter;

    private PrinterConfig() {
    }

    private static Context context() {
        // Takes the application from the utility library, so these static methods need no Context
        // argument.
        return Utils.getApp();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static synchronized void load() {
        if (!loaded) {
            // The check and the read both hold the class lock, so two concurrent first callers
            // read preferences once.
            refreshConfig();
        }
    }

    /** Re-reads the settings; a changed brand drops the current printer. */
    public static synchronized void refreshConfig() {
        SharedPreferences sp = prefs();
        // The public textWidth is reassigned on every refresh, overwriting any direct write.
        textWidth = sp.getInt(KEY_PAPER_WIDTH, 80);
        // With nothing stored, LPK130's id is looked up, giving the default brand.
        PrintBrand brand = PrintBrand.valueOf(sp.getInt(KEY_BRAND, PrintBrand.LPK130.getId()));
        // Only a real change after the first load destroys the printer. Example: getPrinter built
        // an LPK130 printer, then Z90 is stored. destroyPrinter runs, printer becomes null, and
        // the next getPrinter creates a Z90Printer.
        if (loaded && brand != printBrand && printer != null) {
            printer.destroyPrinter();
            printer = null;
        }
        printBrand = brand;
        loaded = true;
    }

    public static void refresh() {
        // Not synchronized itself; refreshConfig takes the lock.
        refreshConfig();
    }

    public static synchronized Printer getPrinter() {
        load();
        // A Wi-Fi selection wins over the stored brand, and the brand printer is left as it is.
        if (WifiPrinterInfo.isSelected()) {
            return getWifiPrinter();
        }
        // initPrinter runs once for each printer created, with the application context.
        if (printer == null) {
            printer = createPrinter(printBrand);
            printer.initPrinter(context());
        }
        return printer;
    }

    private static Printer createPrinter(PrintBrand brand) {
        switch (brand) {
            case YBX:
                return new YbxPrinter();
            case Z90:
                return new Z90Printer();
            default:
                // Every brand except YBX and Z90, including the default LPK130, goes through
                // PrinterFactory.
                return new PrinterFactory().createPrinter();
        }
    }

    public static synchronized WifiPrinter getWifiPrinter() {
        if (wifiPrinter == null) {
            wifiPrinter = new WifiPrinter();
            wifiPrinter.initPrinter(context());
        }
        return wifiPrinter;
    }

    public static PrintBrand getPrintBrand() {
        load();
        return printBrand;
    }

    public static void setPrintBrand(PrintBrand brand) {
        // Unlike the apply calls below, commit writes to disk before returning. refreshConfig then
        // picks up the brand and drops an old printer if the brand changed.
        prefs().edit().putInt(KEY_BRAND, brand.getId()).commit();
        refreshConfig();
    }

    public static boolean isBlueDevice() {
        // Going through getPrintBrand triggers the first load if it has not happened.
        return getPrintBrand().isBluetooth();
    }

    public static int getTextWidth() {
        load();
        return textWidth;
    }

    /** ESC/POS line spacing in dots. */
    public static int getPrintLineSpace() {
        // Returns 30 when nothing is stored. The value is not cached, so a new one is seen on the
        // next call.
        return prefs().getInt(KEY_LINE_SPACE, 30);
    }

    public static boolean isEnableGoodsLineSpace() {
        return prefs().getBoolean(KEY_GOODS_LINE_SPACE_ENABLE, false);
    }

    public static void setEnableGoodsLineSpace(boolean enable) {
        prefs().edit().putBoolean(KEY_GOODS_LINE_SPACE_ENABLE, enable).apply();
    }

    /** Multiplier of the goods lines' spacing, in steps of 0.1. */
    public static float getPrintGoodsLineSpace() {
        // Returns 1.0 when nothing is stored.
        return prefs().getFloat(KEY_GOODS_LINE_SPACE, 1.0f);
    }

    public static void setPrintGoodsLineSpace(float space) {
        prefs().edit().putFloat(KEY_GOODS_LINE_SPACE, space).apply();
    }
}
