// Stand-in for the ZCS (Z90) SDK's printer object, under the (obfuscated) member names the app
// calls: t = add text, q = add barcode, s = add QR code, u = add image bytes, w = feed, z = start
// printing. Each printed item is recorded in devices.DeviceLog under "z90".
package com.zcs.sdk;

import android.content.Context;
import android.text.Layout;

import com.google.zxing.BarcodeFormat;

import devices.DeviceLog;
import format.PrintTextConfig;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<Object[]> buffer = new ArrayList<>();

    public int t(String text, PrintTextConfig config) {
        buffer.add(new Object[]{"text " + text, text});
        return 0;
    }

    public int q(Context context, String content, int width, int height, boolean showText, Layout.Alignment align, BarcodeFormat format) {
        buffer.add(new Object[]{"barcode " + content, content});
        return 0;
    }

    public int s(String content, int width, int height, Layout.Alignment align) {
        buffer.add(new Object[]{"qrcode " + content, content});
        return 0;
    }

    public int u(byte[] image) {
        buffer.add(new Object[]{"image " + image.length + " bytes", image});
        return 0;
    }

    public int w(int lines) {
        buffer.add(new Object[]{"feed " + lines, lines});
        return 0;
    }

    public int z() {
        for (Object[] item : buffer) {
            DeviceLog.record("z90", (String) item[0], item[1]);
        }
        buffer.clear();
        return 0;
    }
}
