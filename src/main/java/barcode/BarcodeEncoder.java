/*
 * Builds a QR code with ZXing's QRCodeWriter from text and optional charset, error-correction and
 * margin hints. It then paints each cell of the matrix into an ARGB_8888 Bitmap of the requested
 * size, using color for set modules and background for the rest.
 */
package barcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps through ZXing.
 */
public final class BarcodeEncoder {
    private BarcodeEncoder() {
    }

    /**
     * errorCorrection is "L", "M", "Q" or "H" (empty: default); margin is the quiet zone in
     * modules (empty: default).
     */
    public static Bitmap encode(String content, int width, int height, String charset, String errorCorrection,
                                String margin, int color, int background) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (charset != null && !charset.isEmpty()) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        }
        if (errorCorrection != null && !errorCorrection.isEmpty()) {
            // valueOf accepts only an exact enum name such as "M" and throws
            // IllegalArgumentException for anything else, including lowercase.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        }
        if (margin != null && !margin.isEmpty()) {
            // A margin that is not an integer throws NumberFormatException before any encoding
            // starts.
            hints.put(EncodeHintType.MARGIN, Integer.parseInt(margin));
        }
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixels are laid out row by row: pixel (x, y) sits at y * width + x, so x =
                // 3, y = 2 in a 100-wide bitmap is index 203.
                pixels[y * width + x] = matrix.get(x, y) ? color : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width, matching the row-major layout filled above.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
