/*
 * Stores the automatic-print settings in the app's default SharedPreferences, reached through
 * Utils.getApp() so no Context needs to be passed. The defaults are switch off, order type 0 and
 * an empty stall number. managerPrintService couples the service with the TicketPrinter singleton:
 * turning on starts the service and then the printer, and turning off shuts down the printer
 * before it stops the service.
 */
package com.daldenia.printer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;
import com.daldenia.printer.print.TicketPrinter;
import com.daldenia.printer.service.TicketPrinterService;

/**
 * Settings of automatic order-ticket printing (on/off, order type 0 by store or 1 by stall, the
 * stall number) and starting or stopping the print service with them.
 */
public final class PrintManagerUtil {
    public static final String KEY_SWITCH = "ticket_print_switch";
    public static final String KEY_ORDER_TYPE = "ticket_print_order_type";
    public static final String KEY_STALL_NUMBER = "ticket_print_stall_number";

    private PrintManagerUtil() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    public static boolean getPrintSwitchState() {
        // Returns false when nothing has been saved yet.
        return prefs().getBoolean(KEY_SWITCH, false);
    }

    public static void savePrintSwitchState(boolean on) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs().edit().putBoolean(KEY_SWITCH, on).apply();
    }

    public static int getPrintOrderType() {
        return prefs().getInt(KEY_ORDER_TYPE, 0);
    }

    public static void savePrintOrderType(int type) {
        prefs().edit().putInt(KEY_ORDER_TYPE, type).apply();
    }

    public static String getPrintStallNumber() {
        return prefs().getString(KEY_STALL_NUMBER, "");
    }

    public static void savePrintStallNumber(String stallNumber) {
        prefs().edit().putString(KEY_STALL_NUMBER, stallNumber).apply();
    }

    /** Starts (on) or stops the foreground print service and the automatic printer. */
    public static void managerPrintService(Context context, String traceLog, boolean on) {
        Intent intent = new Intent(context, TicketPrinterService.class);
        if (on) {
            // From Android 8.0 on, the service is started with startForegroundService, which
            // requires it to call startForeground soon after or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            TicketPrinter.getInstance().startPrinter(traceLog);
        } else {
            // The printer is shut down before the service is stopped.
            TicketPrinter.getInstance().shutdownPrinter(traceLog);
            context.stopService(intent);
        }
    }
}
