/*
 * Drives a label printer over a Bluetooth RFCOMM socket and draws the labels it prints. The static
 * connect, close and getConnectionState methods own one shared socket and its two streams. The
 * singleton's job methods hand those streams to the SDK print task, so connect must succeed before
 * startPrintJob. A label is made by calling drawEmptyLabel, then the draw methods on one canvas
 * measured in dots (millimetres times 8), and generateLabelJson turns it into JSON bytes.
 * commitData or commitImageData turn pages into SDK page data and commit each one with a running
 * page number, and endJob or cancelJob ends the job.
 */
package com.solrito.printer.label;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melbebex.www.jcprintersdk.B3SPrintTask;
import com.melbebex.www.jcprintersdk.PagePrintTask;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.Base64BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The JC B3S label printer as {@link LabelPrinter} drives it: a Bluetooth SPP connection, labels
 * drawn element by element in mm (8 dots a mm) and turned into label data, and a print job over
 * the SDK's {@link B3SPrintTask} that asks for data through {@link PrintCallback#onBufferFree}.
 */
public class PrinterManager2 {
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Scale from millimetres to printer dots, used for every position, size, font size and line
     * spacing; for example a 40 mm label is 320 dots wide.
     */
    private static final float DOTS_PER_MM = 8f;
    /**
     * Single shared instance: job and drawing state live on it, while the connection lives in the
     * static fields below.
     */
    private static final PrinterManager2 INSTANCE = new PrinterManager2();

    /**
     * Connection state shared by the static methods; connect sets all three and close clears all
     * three together, both under the class lock.
     */
    private static BluetoothSocket socket;
    private static InputStream inputStream;
    private static OutputStream outputStream;

    /**
     * One background thread, used by startPrintJob to deliver the first onBufferFree call outside
     * the caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * SDK print task that receives the streams, the committed pages and the end or cancel calls.
     */
    private final PrintTask printTask = B3SPrintTask.getInstance();
    /**
     * Job state set by startPrintJob: paperType is passed to generatePageData for each page, and
     * pageIndex counts pages committed in this job.
     */
    private PrintCallback callback;
    private int paperType;
    private int totalQuantity;
    private int pageIndex;
    /**
     * Label being drawn; it stays null until drawEmptyLabel, so the draw methods return early
     * before that call.
     */
    private Bitmap label;
    private Canvas canvas;
    /**
     * Label size in mm and its rotation as passed to drawEmptyLabel, copied into
     * generateLabelJson's output.
     */
    private float labelWidth;
    private float labelHeight;
    private int labelRotate;

    public static PrinterManager2 getInstance() {
        return INSTANCE;
    }

    /** Connects to the printer at this Bluetooth address: 0 when connected, -1 otherwise. */
    public static synchronized int connect(String address) {
        // With no adapter, a null address or a malformed address, returns -1 and leaves the
        // current connection open.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return -1;
        }
        // Closes any previous socket first, so only one connection is held at a time.
        close();
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Stored before connect() so that close() in the failure path can also close a socket
            // that never finished connecting.
            socket = s;
            s.connect();
            inputStream = s.getInputStream();
            outputStream = s.getOutputStream();
            return 0;
        } catch (IOException e) {
            // After a failed connect or stream fetch, clears the socket and streams so
            // getConnectionState reports -1.
            close();
            return -1;
        }
    }

    /** 0 when connected, -1 otherwise. */
    public static synchronized int getConnectionState() {
        // isConnected is true only after connect() succeeded and before the socket is closed.
        return socket != null && socket.isConnected() ? 0 : -1;
    }

    /** The open connection (null when not connected). */
    public static synchronized BluetoothSocket getSocket() {
        return socket;
    }

    public static synchronized void close() {
        if (socket != null) {
            try {
                // A failing close is ignored; the fields are cleared either way.
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        inputStream = null;
        outputStream = null;
    }

    public void setTotalQuantityOfPrints(int total) {
        // Also kept locally, because startPrintJob uses it as the first free-buffer count.
        totalQuantity = total;
        printTask.setTotalQuantityOfPrints(total);
    }

    /**
     * Starts a job; paperType 1 continuous/die-cut, 2 gap labels (the printer keeps a 6 mm gap).
     * The printer then asks for the labels through onBufferFree.
     */
    public void startPrintJob(int density, int paperType, int quantity, PrintCallback callback) {
        this.callback = callback;
        this.paperType = paperType;
        this.pageIndex = 0;
        // Passes the current static streams, which are null if connect has not succeeded.
        printTask.startJob(callback, inputStream, outputStream);
        // At least 1 even when no total was set or the total is 0; a total of 5 gives
        // onBufferFree(1, 5).
        final int free = Math.max(1, totalQuantity);
        // Runs on the executor thread, so the callback is not called from inside this method.
        executor.execute(() -> callback.onBufferFree(1, free));
    }

    /** Pages given as label data (see generateLabelJson) with their processing info. */
    public void commitData(List<String> data, List<String> jobs) {
        // data and jobs are parallel lists, so jobs needs at least data.size() entries.
        for (int i = 0; i < data.size(); i++) {
            Object page = printTask.generatePageData(data.get(i), jobs.get(i), paperType);
            // If the SDK cannot build a page, the loop stops: pages already committed stay
            // committed and the remaining pages are dropped.
            if (page == null) {
                return;
            }
            // Stays 1 when the job JSON is invalid or has no printerImageProcessingInfo object, or
            // no printQuantity; {"printerImageProcessingInfo":{"printQuantity":3}} commits 3
            // copies.
            int copies = 1;
            try {
                copies = new JSONObject(jobs.get(i)).getJSONObject("printerImageProcessingInfo").optInt("printQuantity", 1);
            } catch (JSONException ignored) {
            }
            commitPage(page, copies, data.get(i), jobs.get(i));
        }
    }

    /** One page from a bitmap in dots; page size in mm. */
    public void commitImageData(int orientation, Bitmap bitmap, int pageWidth, int pageHeight, int quantity,
                                int marginTop, int marginLeft, int marginBottom, int marginRight, String rfid) {
        // The page number passed is pageIndex + 1, the number commitPage is about to assign. The
        // margins are passed in left, top, right, bottom order.
        Object page = printTask.generatePageData(orientation, bitmap, pageWidth, pageHeight, pageIndex + 1,
                marginLeft, marginTop, marginRight, marginBottom);
        if (page != null) {
            // Passes no label data, and the rfid argument goes where commitData passes the job
            // info.
            commitPage(page, quantity, "", rfid);
        }
    }

    private void commitPage(Object page, int copies, String data, String jobInfo) {
        // Pages are numbered from 1 within a job, because startPrintJob resets pageIndex to 0.
        pageIndex++;
        PagePrintTask task = new PagePrintTask(pageIndex, this, copies);
        task.pageData = page;
        printTask.commitData(task, data, jobInfo);
    }

    /**
     * Uses the current static streams and the callback stored by startPrintJob.
     */
    public boolean endJob() {
        return printTask.endJob(outputStream, inputStream, callback);
    }

    public boolean cancelJob() {
        return printTask.cancelJob(outputStream, inputStream, callback);
    }

    /** Starts a new white label of width x height mm. */
    public void drawEmptyLabel(float width, float height, int rotate, String fontDir) {
        labelWidth = width;
        labelHeight = height;
        labelRotate = rotate;
        // The bitmap is 8 pixels per mm: a 50 x 30 mm label gives 400 x 240 pixels. A size that
        // rounds to 0 dots makes createBitmap throw.
        label = Bitmap.createBitmap(dots(width), dots(height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(label);
        // Every label starts fully white, so only the drawn elements are black.
        canvas.drawColor(Color.WHITE);
    }

    /**
     * Text in a box (mm); alignH/alignV 0 start, 1 centre, 2 end; lineMode 1 wraps in the box;
     * fontStyle {bold, italic, underline, strike-through}.
     */
    public void drawLabelText(float x, float y, float width, float height, String text, String fontFamily,
                              float fontSize, int rotate, int alignH, int alignV, int lineMode,
                              float letterSpacing, float lineSpacing, boolean[] fontStyle) {
        // Does nothing before drawEmptyLabel or when text is null.
        if (canvas == null || text == null) {
            return;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The font size is in mm like the positions: 3 mm gives 24-pixel text.
        paint.setTextSize(fontSize * DOTS_PER_MM);
        // A null or short fontStyle array counts its missing entries as false.
        boolean bold = fontStyle != null && fontStyle.length > 0 && fontStyle[0];
        boolean italic = fontStyle != null && fontStyle.length > 1 && fontStyle[1];
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD)
                : (italic ? Typeface.ITALIC : Typeface.NORMAL)));
        paint.setUnderlineText(fontStyle != null && fontStyle.length > 2 && fontStyle[2]);
        paint.setStrikeThruText(fontStyle != null && fontStyle.length > 3 && fontStyle[3]);
        // Any alignH other than 1 or 2 falls back to start alignment.
        Layout.Alignment alignment = alignH == 1 ? Layout.Alignment.ALIGN_CENTER
                : alignH == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        // The width is kept at 1 dot or more. The box height is only used for vertical alignment,
        // and text is not clipped to it.
        int boxW = Math.max(1, dots(width));
        int boxH = dots(height);
        // Text wraps at the box width, and lineSpacing in mm is added between lines as extra
        // pixels.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, boxW)
                .setAlignment(alignment)
                .setLineSpacing(lineSpacing * DOTS_PER_MM, 1f)
                .build();
        // Vertical offset inside the box: with an 80-dot box and a 40-dot layout, centre gives 20
        // and end gives 40; text taller than the box gives a negative offset.
        float top = alignV == 1 ? (boxH - layout.getHeight()) / 2f : alignV == 2 ? boxH - layout.getHeight() : 0;
        // save and restore keep this element's rotation and translation from affecting later
        // elements.
        canvas.save();
        // Rotates by rotate degrees around the box's top-left corner.
        canvas.rotate(rotate, dots(x), dots(y));
        canvas.translate(dots(x), dots(y) + top);
        layout.draw(canvas);
        canvas.restore();
    }

    /** A barcode (codeType 20 = CODE128) in a box (mm), its text below unless textPosition is 2. */
    public void drawLabelBarCode(float x, float y, float width, float height, int codeType, String text,
                                 float fontSize, int rotate, float textHeight, int textPosition) {
        if (canvas == null || text == null || text.isEmpty()) {
            return;
        }
        int w = dots(width);
        // Position 2 hides the text and gives the bars the whole height. Otherwise the text band
        // is taken from the box: height 10 mm with textHeight 3 mm gives 56 dots of bars and 24 of
        // text.
        int textH = textPosition == 2 ? 0 : dots(textHeight);
        int barH = Math.max(1, dots(height) - textH);
        BitMatrix matrix;
        try {
            // Text that CODE 128 cannot encode throws IllegalArgumentException, and then nothing
            // is drawn.
            matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, w, barH);
        } catch (IllegalArgumentException e) {
            return;
        }
        canvas.save();
        canvas.rotate(rotate, dots(x), dots(y));
        // Position 1 puts the text above the bars, so the bars start textH lower; any other value
        // puts the bars at the top.
        int barTop = textPosition == 1 ? textH : 0;
        drawMatrix(matrix, dots(x), dots(y) + barTop, w, barH);
        if (textPosition != 2) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(fontSize * DOTS_PER_MM);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits 2 dots above the bottom of the text band, which lies above the
            // bars for position 1 and below them otherwise.
            float baseline = textPosition == 1 ? dots(y) + textH - 2 : dots(y) + barH + textH - 2;
            // Centre-aligned on the middle of the box width.
            canvas.drawText(text, dots(x) + w / 2f, baseline, paint);
        }
        canvas.restore();
    }

    /** A QR code in a box (mm). */
    public void drawLabelQrCode(float x, float y, float width, float height, String text, int codeType, int rotate) {
        if (canvas == null || text == null || text.isEmpty()) {
            return;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text encode, and a margin of 0 makes the symbol fill the box with
        // no quiet zone.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            // drawMatrix stretches the returned matrix to fill the box in dots.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, dots(width), dots(height), hints);
            canvas.save();
            canvas.rotate(rotate, dots(x), dots(y));
            drawMatrix(matrix, dots(x), dots(y), dots(width), dots(height));
            // Text too long for a QR code throws from encode before save is called, so nothing is
            // drawn and the canvas state is unchanged.
            canvas.restore();
        } catch (WriterException ignored) {
        }
    }

    /** A line as a filled box (mm); lineType 2 dashed with dashWidth {on, off} mm. */
    public void drawLabelLine(float x, float y, float width, float height, int rotate, int lineType, float[] dashWidth) {
        if (canvas == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // Dashed lines are stroked along the box's horizontal middle, with a stroke as thick as
        // the box. Dash lengths default to 1 mm on, and off equal to on.
        if (lineType == 2) {
            float on = dashWidth != null && dashWidth.length > 0 ? dashWidth[0] : 1f;
            float off = dashWidth != null && dashWidth.length > 1 ? dashWidth[1] : on;
            paint.setStyle(Paint.Style.STROKE);
            // At least 1 dot thick even when the height rounds to 0.
            paint.setStrokeWidth(Math.max(1, dots(height)));
            paint.setPathEffect(new DashPathEffect(new float[]{on * DOTS_PER_MM, off * DOTS_PER_MM}, 0));
        }
        canvas.save();
        canvas.rotate(rotate, dots(x), dots(y));
        if (lineType == 2) {
            // With y 10 mm and height 1 mm, mid is 80 + 4 = 84 dots.
            float mid = dots(y) + dots(height) / 2f;
            canvas.drawLine(dots(x), mid, dots(x) + dots(width), mid, paint);
        } else {
            // Any lineType other than 2 gives a solid filled rectangle at least 1 dot tall.
            canvas.drawRect(dots(x), dots(y), dots(x) + dots(width), dots(y) + Math.max(1, dots(height)), paint);
        }
        canvas.restore();
    }

    /** The label drawn since drawEmptyLabel, as label data: JSON with the image as base64 PNG. */
    public byte[] generateLabelJson() {
        // Gives an empty image string when no label was started. put throws only for NaN or
        // infinite sizes, and then the keys after it are skipped.
        JSONObject json = new JSONObject();
        try {
            json.put("width", labelWidth);
            json.put("height", labelHeight);
            json.put("rotate", labelRotate);
            json.put("image", label == null ? "" : Base64BitmapUtil.bitmapToBase64(label));
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Converts the matrix to a black-and-white bitmap with one pixel per module, then stretches it
     * into the rectangle. It draws under the caller's current canvas rotation.
     */
    private void drawMatrix(BitMatrix matrix, int left, int top, int width, int height) {
        int mw = matrix.getWidth();
        int mh = matrix.getHeight();
        int[] pixels = new int[mw * mh];
        for (int my = 0; my < mh; my++) {
            for (int mx = 0; mx < mw; mx++) {
                // Row-major index: row my starts at my * mw.
                pixels[my * mw + mx] = matrix.get(mx, my) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, mw, mh, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(bitmap, null, new android.graphics.Rect(left, top, left + width, top + height), null);
    }

    private static int dots(float mm) {
        // Rounds to the nearest dot: 2.3 mm is 18.4, which gives 18 dots.
        return Math.round(mm * DOTS_PER_MM);
    }
}
