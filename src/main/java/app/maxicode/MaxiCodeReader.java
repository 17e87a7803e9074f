/*
 * Decodes a MaxiCode symbol through ZXing's Reader interface. It assumes the image holds only the
 * barcode, unrotated and filling the bounding box of its black pixels. sampleGrid maps that box
 * onto the fixed 30 by 33 module grid by sampling each module's centre. The ZXing Decoder then
 * turns the grid into text, raw bytes and an optional error-correction level. The single decoder
 * instance is reused for every decode call.
 */
package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

public final class MaxiCodeReader implements Reader {

    /**
     * MaxiCode's module grid is fixed at 30 columns by 33 rows, so no size detection is needed.
     */
    private static final int MATRIX_WIDTH = 30;
    private static final int MATRIX_HEIGHT = 33;
    /**
     * A shared empty array is used because no finder points are located, so each result carries
     * none.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {

        int[] enclosingRectangle = image.getEnclosingRectangle();
        // An image with no black pixel has no enclosing rectangle, so decoding stops with
        // NotFoundException.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix bits = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
        for (int y = 0; y < MATRIX_HEIGHT; y++) {
            // Multiplying before dividing keeps integer precision and lands on each module's
            // centre. Example: height 330 gives rows 10 pixels high, so row 0 samples top+5 and
            // row 1 samples top+15.
            int iy = top + (y * height + height / 2) / MATRIX_HEIGHT;
            for (int x = 0; x < MATRIX_WIDTH; x++) {
                // odd rows are shifted by half a module
                int xOffset = x * width + width / 2 + (y & 0x01) * width / 2;
                // Example with width 300, so modules are 10 pixels wide: column 0 samples left+5
                // on even rows and left+10 on odd rows, half a module to the right.
                int ix = left + xOffset / MATRIX_WIDTH;
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // Note that MaxiCode reader effectively always assumes PURE_BARCODE mode
        // and can't detect it in an image
        BitMatrix bits = sampleGrid(image.getBlackMatrix());
        // The decoder gets the sampled grid and the hints unchanged; the one-argument overload
        // passes null hints.
        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                NO_POINTS,
                BarcodeFormat.MAXICODE);
        String ecLevel = decoderResult.getECLevel();
        // Error-correction metadata is attached only when the decoder reports a level.
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    /**
     * The reader keeps no per-image state between calls, so there is nothing to clear here.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
