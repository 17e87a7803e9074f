// Stand-in for the ZCS (Z90) SDK's printer object (com.zcs.sdk.Printer): text, barcode, QR code and
// image bytes are appended, setPrintLine feeds, setPrintStart prints. Each printed item is recorded
// in devices.DeviceLog under "z90".
package com.zcs.sdk;

import android.content.Context;
import android.text.Layout;

import com.google.zxing.BarcodeFormat;

import devices.DeviceLog;
import com.zcs.sdk.print.PrnStrFormat;

import java.util.ArrayList;
import java.util.List;

public class Printer {
    private final List<Object[]> buffer = new ArrayList<>();

    public int setPrintAppendString(String text, PrnStrFormat format) {
        buffer.add(new Object[]{"text " + text, text});
        return 0;
    }

    public int setPrintAppendBarCode(Context context, String content, int width, int height, boolean showText, Layout.Alignment align, BarcodeFormat format) {
        buffer.add(new Object[]{"barcode " + content, content});
        return 0;
    }

    public int setPrintAppendQRCode(String content, int width, int height, Layout.Alignment align) {
        buffer.add(new Object[]{"qrcode " + content, content});
        return 0;
    }

    public int setPrintBitmap(byte[] image) {
        buffer.add(new Object[]{"image " + image.length + " bytes", image});
        return 0;
    }

    public int setPrintLine(int lines) {
        buffer.add(new Object[]{"feed " + lines, lines});
        return 0;
    }

    public int setPrintStart() {
        for (Object[] item : buffer) {
            DeviceLog.record("z90", (String) item[0], item[1]);
        }
        buffer.clear();
        return 0;
    }
}
