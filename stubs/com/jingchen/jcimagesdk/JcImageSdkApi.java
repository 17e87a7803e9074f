// Stand-in for the JC image SDK (com.jingchen.jcimagesdk.JcImageSdkApi), which prepares label
// images for the label printer: add margins, crop, and render a label (JSON with a base64 PNG
// under "image") into one byte a pixel (-1 white, 0 black) with the processing info's
// orientation, margins (dots) and crop {top, bottom, left, right}.
package com.jingchen.jcimagesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class JcImageSdkApi {
    private JcImageSdkApi() {
    }

    private static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP).getBytes(StandardCharsets.US_ASCII);
    }

    /** Whitens the given margins (dots) of a base64 PNG; returns base64 PNG bytes or null. */
    public static byte[] imageMarginPro(String base64, int left, int top, int right, int bottom) {
        Bitmap src = decode(base64);
        if (src == null) {
            return null;
        }
        return encode(whiten(src, left, top, right, bottom));
    }

    /** Cuts top, bottom, left, right dots off a base64 PNG; returns base64 PNG bytes or null. */
    public static byte[] imageCrop(String base64, int top, int bottom, int left, int right) {
        Bitmap src = decode(base64);
        if (src == null) {
            return null;
        }
        Bitmap cropped = crop(src, top, bottom, left, right);
        return cropped == null ? null : encode(cropped);
    }

    /** Renders the label; null when the label or the info cannot be read. */
    public static ImageParam generatePrintData(String label, String printerInfo) {
        try {
            String base64 = label.trim().startsWith("{") ? new JSONObject(label).getString("image") : label;
            Bitmap bitmap = decode(base64);
            if (bitmap == null) {
                return null;
            }
            JSONObject info = new JSONObject(printerInfo).getJSONObject("printerImageProcessingInfo");
            int orientation = info.optInt("orientation", 0);
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            JSONArray margin = info.optJSONArray("margin");
            if (margin != null && margin.length() == 4) {
                bitmap = whiten(bitmap, margin.getInt(1), margin.getInt(0), margin.getInt(3), margin.getInt(2));
            }
            JSONArray cut = info.optJSONArray("imageCrop");
            if (cut != null && cut.length() == 4) {
                bitmap = crop(bitmap, cut.getInt(0), cut.getInt(1), cut.getInt(2), cut.getInt(3));
                if (bitmap == null) {
                    return null;
                }
            }
            ImageParam param = new ImageParam();
            param.width = bitmap.getWidth();
            param.height = bitmap.getHeight();
            param.data = new byte[param.width * param.height];
            int[] pixels = new int[param.width * param.height];
            bitmap.getPixels(pixels, 0, param.width, 0, 0, param.width, param.height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int gray = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                boolean black = Color.alpha(p) > 127 && gray < 128;
                param.data[i] = (byte) (black ? 0 : -1);
            }
            return param;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap whiten(Bitmap src, int left, int top, int right, int bottom) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.clipRect(left, top, src.getWidth() - right, src.getHeight() - bottom);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.restore();
        return out;
    }

    private static Bitmap crop(Bitmap src, int top, int bottom, int left, int right) {
        int w = src.getWidth() - left - right;
        int h = src.getHeight() - top - bottom;
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(src, left, top, w, h);
    }
}
