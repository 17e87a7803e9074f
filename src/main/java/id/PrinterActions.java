/*
 * Default printer behaviour for printers that are always connected. Connection callbacks are kept
 * in a per-printer list, in a map guarded by the class lock. checkPrinterConnection copies the
 * list under that lock and then tells every callback of success outside it, so callbacks may
 * unregister themselves while being notified. checkPrinter builds a one-shot check on top of
 * register, check and unregister.
 */
package id;

import android.graphics.Bitmap;

import com.quarinex.printer.base.model.PrintBean;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * The default behaviour of the {@link Printer} members a printer does not handle itself: a
 * printer built into the device is always connected, so a check answers at once to the callbacks
 * registered here.
 */
public final class PrinterActions {
    /**
     * Keys are held weakly, so this map by itself does not keep a printer alive.
     */
    private static final Map<Printer, Vector<ConnectionCallback>> CALLBACKS = new WeakHashMap<>();

    private PrinterActions() {
    }

    /** One-shot check: the callback hears the next connection state, then is removed. */
    public static void checkPrinter(final Printer printer, final ConnectionCallback callback) {
        // With no callback the check still runs, and only callbacks registered earlier hear its
        // result.
        if (callback == null) {
            printer.checkPrinterConnection();
            return;
        }
        // The wrapper is registered before the check starts, so an answer given at once, as
        // checkPrinterConnection gives it, is not missed.
        printer.registerPrinterConnectionCallback(new ConnectionCallback() {
            @Override
            public void onConnectionSuccess(Printer p) {
                // Unregistering first means the wrapper passes on exactly one answer, success or
                // failure.
                printer.unregisterPrinterConnectionCallback(this);
                callback.onConnectionSuccess(p);
            }

            @Override
            public void onConnectionFailure(int code, String message) {
                printer.unregisterPrinterConnectionCallback(this);
                callback.onConnectionFailure(code, message);
            }
        });
        printer.checkPrinterConnection();
    }

    public static void changePrinter(Printer printer, String address) {
        printer.destroyPrinter();
    }

    public static synchronized void registerPrinterConnectionCallback(Printer printer, ConnectionCallback callback) {
        Vector<ConnectionCallback> list = CALLBACKS.get(printer);
        if (list == null) {
            list = new Vector<>();
            CALLBACKS.put(printer, list);
        }
        // A callback that is already registered is not added twice, so it hears each check once.
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public static synchronized void unregisterPrinterConnectionCallback(Printer printer, ConnectionCallback callback) {
        Vector<ConnectionCallback> list = CALLBACKS.get(printer);
        if (list != null) {
            list.remove(callback);
        }
    }

    public static void checkPrinterConnection(Printer printer) {
        Vector<ConnectionCallback> list;
        synchronized (PrinterActions.class) {
            list = CALLBACKS.get(printer);
            // Copying under the lock lets callbacks run unlocked and remove themselves during the
            // loop; with no registration the loop runs zero times.
            list = list == null ? new Vector<ConnectionCallback>() : new Vector<>(list);
        }
        for (ConnectionCallback callback : list) {
            callback.onConnectionSuccess(printer);
        }
    }

    public static void reportResult(Printer printer, String content) {
        // Logs under the tag "Printer", prefixed with the implementing class's simple name.
        android.util.Log.i("Printer", printer.getClass().getSimpleName() + ": " + content);
    }

    public static void printLabel(Printer printer, Bitmap bitmap) {
        printer.printBitmap(null, bitmap);
    }

    @SuppressWarnings("unchecked")
    public static void printText(Printer printer, List beans, PrintStatusCallback callback) {
        try {
            if (callback != null) {
                callback.onPrinting();
            }
            // The cast is unchecked, so elements of the wrong type fail only when the printer
            // reads them; the catch turns that into onFailure with code -1.
            printer.printText(null, (List<PrintBean>) beans);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null.
                callback.onFailure(-1, String.valueOf(e.getMessage()));
            }
        }
    }
}
