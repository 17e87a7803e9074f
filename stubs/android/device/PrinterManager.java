// Stand-in for the Urovo built-in printer SDK (android.device.PrinterManager): a page is set up,
// drawn on and printed; every page printed is recorded in devices.DeviceLog under "builtin".
package android.device;

import android.graphics.Bitmap;

import devices.DeviceLog;

import java.util.ArrayList;
import java.util.List;

public class PrinterManager {
    private boolean open;
    private final List<Object> page = new ArrayList<>();
    /** 0 ok, -1 out of paper, ... as the vendor reports; settable by a run. */
    public static int status = 0;

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public int getStatus() {
        return open ? status : -257;
    }

    public void clearPage() {
        page.clear();
    }

    public int setupPage(int width, int height) {
        page.clear();
        return 0;
    }

    /** Draws text, returns the height used. */
    public int drawTextEx(String text, int x, int y, int width, int height, String font, int size, int rotate, int bold, int underline) {
        page.add(text);
        return size + 4;
    }

    public int drawBarcode(String data, int x, int y, int type, int width, int height, int rotate) {
        page.add("barcode:" + data);
        return height;
    }

    public int drawBitmap(Bitmap bitmap, int x, int y) {
        page.add(bitmap);
        return 0;
    }

    public int prn_drawBitmap(Bitmap bitmap, int x, int y) {
        return drawBitmap(bitmap, x, y);
    }

    public int printPage(int rotate) {
        for (Object item : page) {
            DeviceLog.record("builtin", item instanceof String ? (String) item : "bitmap", item);
        }
        page.clear();
        return status;
    }

    public void paperFeed(int lines) {
        DeviceLog.record("builtin", "feed " + lines, lines);
    }
}
