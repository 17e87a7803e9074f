/*
 * Turns a page image into one-byte-per-dot page data and streams it to a printer over the stored
 * input and output streams, with the shared printState tracking where the job is. Each of the
 * three generatePageData overloads takes a different input: a Bitmap with millimetre margins, a
 * Base64 image with JSON printer info, or raw 4-byte pixels. Each crops by computeCutMargins and
 * builds a PageData through PageDataBuilder. The expected order is startJob, then commitData,
 * which runs printPage to send each copy and post progress to the main thread, then endJob or
 * cancelJob. Subclasses supply the dot density, the maximum width and the cut margins.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.Base64BitmapUtil;
import com.jingchen.jcimagesdk.ImageParam;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印任务基类：生成页数据并发送给打印机
 */
public abstract class AbstractPrintTask implements PrintTask {
    /**
     * Page that printPage sends on every loop pass; commitData sets it from the PagePrintTask's
     * pageData.
     */
    public PageData currentPage;
    /**
     * Both streams are set by the three-argument startJob, or by endJob when none is stored yet,
     * and every DataSend and DataCheck call reads them.
     */
    public InputStream inputStream;
    public OutputStream outputStream;
    /**
     * Static, so every task shares it; sendPrintData sends a check after a line only while at
     * least this many rows remain unchecked.
     */
    public static int chunkHeight = 200;
    public PagePrintTask pagePrintTask = null;
    public PrintCallback callback = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed as the cutMode argument of computeCutMargins by the Bitmap overload of
     * generatePageData.
     */
    public int orientation = -1;
    public String jobInfo;
    /**
     * Reset to 1 by the three-argument startJob and returned by getPageIndex.
     */
    public int pageIndex = 1;
    public StringBuffer timingBuffer;
    /**
     * Filled from the "printQuantity" field by the JSON overload of generatePageData.
     */
    public int printQuantity = 0;
    /**
     * The code compares it with literal numbers: 0 idle, 1 started, 2 stopped, 3 cancelled
     * (isStopped), 4 error, and also 5 and 6, which have no constant here.
     */
    public AtomicInteger printState = new AtomicInteger();
    /** The printState values named as the tasks name them (see the comment above). */
    public static final int PRINT_STATE_IDLE = 0;
    public static final int PRINT_STATE_START = 1;
    public static final int PRINT_STATE_STOP = 2;
    public static final int PRINT_STATE_CANCEL = 3;
    public static final int PRINT_STATE_EXCEPTION = 4;
    public final Object dataLock = new Object();
    public int bufferHeight = 200;


    /**
     * printPage holds this lock for its whole copy loop and waits on it for 10 ms between copies,
     * so cancelJob can only send the end-job command during such a wait or after the loop ends.
     */
    public final Object stateLock = new Object();
    public boolean paused = false;


    public void handleException(JCPrinter.PrinterException exception) {

        // The error is always logged, but the callback hears it only when a callback exists, the
        // job is not cancelled (state 3) and the code is not in getIgnoredErrorCodes.
        DebugLogger.exception(AbstractPrintTask.class.getSimpleName(), "handleException", exception);
        //已取消打印或属于忽略的错误码时不回调Error
        if (callback != null && !isStopped() && !getIgnoredErrorCodes().contains(exception.errorCode)) {
            callback.onError(exception.errorCode);
        }

    }

    /**
     * 当打印出现以下错误码时不回调错误
     */
    public HashSet<Integer> getIgnoredErrorCodes() {
        // A new empty set on each call, so this class suppresses nothing; subclasses override it
        // to hide chosen codes.
        HashSet<Integer> errors = new HashSet<>();
        return errors;
    }


    /**
     * 封装一层，这样在UI线程完成
     */
    private void reportProgress(final int progress, final int total) {
        // Called only through postProgress on the main looper; callback must be non-null and gets
        // an empty extras map.
        callback.onProgress(progress, total, new HashMap<String, Object>());
    }

    /**
     * 按边距和裁切生成图像数据，每个像素取一个字节
     */
    public final ImageParam toImageParam(int orientation, int marginLeft, int marginTop, int marginRight, int marginBottom, Bitmap bitmap, int[] imageMarginArray) {
        // The image goes through Base64 twice: the bitmap is encoded, the margin step returns
        // bytes read as a Base64 string, and those feed the crop with the four values in top,
        // left, bottom, right order.
        byte[] marginData = JcImageSdkApi.imageMarginPro(Base64BitmapUtil.bitmapToBase64(bitmap), marginLeft, marginTop, marginRight, marginBottom);
        // A null from either image step makes the method return null, which the Bitmap overload of
        // generatePageData turns into error 6656.
        if (marginData == null) {
            return null;
        }
        byte[] cropData = JcImageSdkApi.imageCrop(new String(marginData), imageMarginArray[0], imageMarginArray[1], imageMarginArray[2], imageMarginArray[3]);
        if (cropData == null) {
            return null;
        }
        ImageParam imageParam = new ImageParam();
        // Decoded only to learn the cropped width and height; data is replaced below by the
        // per-pixel bytes.
        Bitmap croppedBmp = Base64BitmapUtil.base64ToBitmap(new String(cropData));
        imageParam.height = croppedBmp.getHeight();
        imageParam.width = croppedBmp.getWidth();
        imageParam.data = cropData;
        byte[] pixels = PageDataBuilder.toByteArray(PageDataBuilder.readPixels(croppedBmp));
        // Holds one byte per pixel, width times height bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(imageParam.height * imageParam.width);
        for (int row = 0; row < imageParam.height; row++) {
            for (int col = 0; col < imageParam.width; col++) {
                // Stays -1 when the index falls outside pixels, the same value the raw overload
                // writes for white.
                byte b = -1;
                // 每个像素4字节，取第二个字节
                int ind = (imageParam.width * row + col) * 4 + 1;
                try {
                    b = pixels[ind];
                } catch (Exception ax) {
                    ax.printStackTrace();
                }
                byteBuffer.put(b);
            }
        }
        imageParam.data = byteBuffer.array();
        return imageParam;
    }

    /**
     * 时时返回打印进度
     */
    public void postProgressWithExtras(final int progress, final int total, final HashMap<String, Object> extraInfo) {
        // Posted to the main looper so the callback runs on the UI thread.
        mainHandler.post(() -> reportProgressWithExtras(progress, total, extraInfo));
    }

    /**
     * 获取当前页码
     */
    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pagePrintTask;
    }

    /**
     * 封装一层，这样在UI线程完成
     */
    private void reportProgressWithExtras(final int progress, final int total, HashMap extraInfo) {
        callback.onProgress(progress, total, extraInfo);
    }


    public void postProgress(final int progress, final int total) {
        mainHandler.post(() -> reportProgress(progress, total));
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "cancelJob", "call method");
        // Static flag shared with DataSend, so it affects every task, not only this one.
        DataSend.sCancelJob = true;
        // printPage keeps its own local copy, so clearing the field does not stop a loop already
        // running.
        pagePrintTask = null;
        synchronized (stateLock) {
            // In state 6 the method returns before the end-job command, before state 3 is set and
            // before PrintEnableState is re-enabled.
            if (printState.get() == 6) {
                return true;
            }
            sendEndJob();
        }
        // Once state is 3, isStopped is true, so handleException stops reporting errors and
        // printPage's loop and entry check stop.
        printState.set(3);
        PrintEnableState.getInstance().setEnabled(true);
        return true;
    }

    @Override
    public void startJob(@NonNull PrintCallback printCallback) {
        // This overload does not set the streams, so they must already be stored before the start
        // command goes out.
        callback = printCallback;
        DataSend.sCancelJob = false;
        try {
            // sendStartJob sends nothing when state is already 1, but still sets it to 1.
            sendStartJob();
        } catch (JCPrinter.PrinterException ex) {
            handleException(ex);
        }
    }

    @Override
    public Object generatePageData(int orientation, Bitmap bitmap, int pageWidth, int pageHeight, int index, int marginLeft, int marginTop, int marginRight, int marginBottom) {

        try {
            if (orientation != 0 && orientation != 90 && orientation != 180 && orientation != 270) {
                throw new JCPrinter.PrinterException(6400);
            }

            int left = mm2Pix(marginLeft);
            int top = mm2Pix(marginTop);
            int right = mm2Pix(marginRight);
            int bottom = mm2Pix(marginBottom);

            int finalWidth = mm2Pix(pageWidth);
            int finalHeight = mm2Pix(pageHeight);

            checkMargins(orientation, left, top, right, bottom, finalWidth, finalHeight);

            /** Prepare Bitmap **/
            Bitmap drawableBmp = Bitmap.createBitmap(mm2Pix(pageWidth), mm2Pix(pageHeight), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawableBmp);
            canvas.drawColor(Color.WHITE);
            // A bitmap larger than the page is clipped to it; a smaller one leaves white around
            // it.
            canvas.drawBitmap(bitmap, 0, 0, null);

            // 先旋转，再处理边距
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);
                // A 90 or 270 rotation swaps the bitmap's width and height.
                drawableBmp = Bitmap.createBitmap(drawableBmp, 0, 0, drawableBmp.getWidth(), drawableBmp.getHeight(), matrix, true);
            }

            // Cut margins come from the unrotated page size in dots.
            int[] imageMarginArray = computeCutMargins(this.orientation, orientation, mm2Pix(pageWidth), mm2Pix(pageHeight));

            ImageParam imageParam = toImageParam(orientation, mm2Pix(marginLeft), mm2Pix(marginTop), mm2Pix(marginRight), mm2Pix(marginBottom), drawableBmp, imageMarginArray);
            if (imageParam == null) {
                throw new JCPrinter.PrinterException(6656);
            }

            if (pageWidth <= 0 || pageHeight <= 0) {
                throw new JCPrinter.PrinterException(6147);
            }

            // PageDataBuilder splits the bytes with a chunk height of 200.
            PageData pageData = createPageData(imageParam.data, imageParam.width, imageParam.height, false, true);
            pageData.widthMm = (double) pageWidth;
            pageData.heightMm = (double) pageHeight;
            pageData.height = imageParam.height;
            pageData.width = imageParam.width;
            pageData.orientation = orientation;

            return pageData;
        } catch (JCPrinter.PrinterException e) {
            printState.set(3);
            callback.onError(e.errorCode);
            return null;
        }

    }

    @Override
    public void startJob(@NonNull PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        // Sends nothing to the printer; it resets the page index, stores streams and callback,
        // blocks other transfers and sets state 0, so the first printPage sends the start-job
        // command.
        this.pageIndex = 1;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.callback = printCallback;
        DebugLogger.info("NiimbotPrinterTask", "startJob", "inputStream:" + inputStream + "  this:" + this);
        DataSend.sCancelJob = false;
        // 准备打印
        try {
            // 设置处于空闲状态,同时不允许传输数据
            PrintEnableState.getInstance().setEnabled(false);
            //将打印状态设置为空闲打印.
            printState.set(0);
            DebugLogger.info("NiimbotPrinterTask", "startJob", "设置为PRINT_STATE_IDLE");
        } catch (JCPrinter.PrinterException ex) {
            handleException(ex);
        }
    }


    public boolean isStopped() {
        // Only state 3 counts; stop (2) and error (4) do not.
        return printState.get() == 3;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        try {
            // Streams passed here are used only when none were stored before.
            if (this.outputStream == null) {
                this.outputStream = outputStream;
            }
            if (this.inputStream == null) {
                this.inputStream = inputStream;
            }
            // A cancelled job (3) already sent end-job in cancelJob, so it is not sent twice;
            // state 6 also skips it.
            if (printState.get() != 6 && printState.get() != 3) {
                sendEndJob();
            }
            // Set to 0 even when sendEndJob returned false, since that method reports its own
            // failure through callback.onError(5632, 3).
            printState.set(0);
            return true;
        } catch (JCPrinter.PrinterException ex) {
            handleException(ex);
        } finally {
            // 恢复空闲状态,允许传输数据
            PrintEnableState.getInstance().setEnabled(true);
        }
        // Reached only after a PrinterException.
        return false;
    }

    /**
     * Dots per millimetre for this printer; mm2Pix and the JSON "printMultiple" field use it.
     */
    public abstract float getDotsPerMm();


    /**
     * Writes every chunk of each line in order. After a line, if at least chunkHeight rows are
     * still unchecked, it asks the printer to confirm with a running check number; a failed check
     * throws 1539. With 450 rows and chunkHeight 200, checks follow the first two lines (450 to
     * 250, then 250 to 50) and none follow later lines.
     */
    public void sendPrintData(PageData pageData) {
        int pageHeight = pageData.height;
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "sendPrintData", "pageHeight is " + pageHeight);
        int curLineNum = 1;
        // 逐行发送数据，每满chunkHeight行校验一次
        for (PageData.PageLine line : pageData.pages) {
            for (PageData.PageChunk chunk : line.blocks) {
                writeDataToChannel(chunk);
            }
            if (pageHeight >= chunkHeight) {
                if (DataCheck.printCheckData200(outputStream, inputStream,
                        curLineNum++, printState.get() == 0)) {
                    pageHeight -= chunkHeight;
                } else {
                    throw new JCPrinter.PrinterException(1539);
                }
            }
        }

    }

    /**
     * Negative margins, or margins that fill the whole span, throw 5376.
     */
    public void checkMargins(int orientation, int left, int top, int right, int bottom, int width, int height) {
        if (left < 0 || top < 0 || right < 0 || bottom < 0) {
            throw new JCPrinter.PrinterException(5376);
        }
        // For 0 and 180 the two sizes swap, so with width 400 and height 240 the check is
        // left+right < 240 and top+bottom < 400.
        if (orientation != 90 && orientation != 270) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        if (width <= left + right || height <= top + bottom) {
            throw new JCPrinter.PrinterException(5376);
        }
    }

    /**
     * Expects a four-entry, non-negative "margin" array in mm, or else throws 5376. Entries 0 and
     * 2 are checked against the vertical span, entries 1 and 3 against the other. The array is
     * then rewritten in dots in place; a missing array becomes four zeros.
     */
    public void checkAndFillMargin(int orientation, JSONObject obj, double width, double height) throws JSONException {
        if (obj.has("margin")) {
            JSONArray margin = obj.getJSONArray("margin");
            if (margin.length() != 4) {
                throw new JCPrinter.PrinterException(5376);
            }
            for (int i = 0; i < margin.length(); i++) {
                if (margin.getDouble(i) < 0.0) {
                    throw new JCPrinter.PrinterException(5376);
                }
            }
            double vertical;
            if (orientation != 90 && orientation != 270) {
                vertical = height;
            } else {
                vertical = width;
                width = height;
            }
            if (vertical <= margin.getDouble(0) + margin.getDouble(2)
                    || width <= margin.getDouble(1) + margin.getDouble(3)) {
                throw new JCPrinter.PrinterException(5376);
            }
            // 毫米转换为像素
            for (int i = 0; i < margin.length(); i++) {
                // mm2Pix rounds up, so at 8 dots/mm a 1.5 mm margin becomes 12 dots.
                margin.put(i, mm2Pix(margin.getDouble(i)));
            }
        } else {
            JSONArray margin = new JSONArray();
            margin.put(0).put(0).put(0).put(0);
            obj.put("margin", margin);
        }
    }

    public void sendPageSize(PageData data) {
        // Sends the page height in dots; any non-zero result throws 5642.
        if (DataSend.printPageHeightInstructionSend(data.height, outputStream, inputStream, callback) != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }


    @Override
    public Object generatePageData(String imgBase64, String printerInfo, int type) {
        try {
            try {
                JSONObject info = new JSONObject(printerInfo);

                JSONObject obj = info.getJSONObject("printerImageProcessingInfo");
                // A missing field throws JSONException, which ends as 6656.
                printQuantity = obj.getInt("printQuantity");
                double width = obj.getDouble("width");
                double height = obj.getDouble("height");

                if (width <= 0 || height <= 0) {
                    throw new JCPrinter.PrinterException(6147);
                }


                //0,90,180,270
                int orientation = obj.has("orientation") ? obj.getInt("orientation") : 0;

                if (orientation != 0 && orientation != 90 && orientation != 180 && orientation != 270) {
                    throw new JCPrinter.PrinterException(6400);
                }

                //校验边距，如果没有则默认填0
                checkAndFillMargin(orientation, obj, width, height);

                // Here type is the cut mode.
                int[] imageMarginArray = computeCutMargins(type, orientation, mm2Pix(width), mm2Pix(height));

                //设置剪切的距离
                obj.put("imageCrop", new JSONArray(imageMarginArray));
                //设置打印精度
                obj.put("printMultiple", getDotsPerMm());
                DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "generatePageData", "SDK测试-开始生成数据，打印数据为:" + imgBase64 + ",打印机信息数据为:" + info);
                // obj is the nested object held by info, so the margin, crop and density written
                // above are part of info.toString().
                ImageParam imageParam = JcImageSdkApi.generatePrintData(imgBase64, info.toString());

                if (imageParam == null || imageParam.data == null) {
                    throw new JCPrinter.PrinterException(6656);
                }

                int labelWidth = imageParam.width;
                int labelHeight = imageParam.height;
                DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "generatePageData", "pageHeight is " + labelHeight);
                // Output wider than the printable width fails with 6147.
                if (labelWidth > getMaxWidth()) {
                    throw new JCPrinter.PrinterException(6147);
                }

                if (labelWidth <= 0 || labelHeight <= 0) {
                    throw new JCPrinter.PrinterException(6147);
                }

                PageData pageData = createPageData(imageParam.data, labelWidth, labelHeight, false, true);
                pageData.widthMm = width;
                pageData.heightMm = height;
                pageData.orientation = orientation;
                pageData.data = imageParam.data;

                return pageData;
            } catch (JSONException e) {
                throw new JCPrinter.PrinterException(6656);
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(3);
            callback.onError(e.errorCode);
            return null;
        }

    }

    /**
     * 最大可打印宽度
     */
    public abstract int getMaxWidth();

    @Override
    public int mm2Pix(double mm) {
        // Rounds up to the next whole dot unless the fraction is below 1e-10: at 8 dots/mm, 2.5 mm
        // gives 20; at 11.81 dots/mm, 10 mm gives 118.1 and so 119.
        double pixel = mm * getDotsPerMm();
        double diff = pixel - Math.floor(pixel);
        if (diff >= 1.0E-10D) {
            pixel = (int) pixel + 1.;
        }
        return (int) pixel;
    }

    public PageData createPageData(byte[] pageData, int width, int height, boolean isNewHorizontal, boolean isUseHorizontal) {
        // Uses a chunk height of 200 and the subclass's maximum width.
        return PageDataBuilder.buildPageData(pageData, width, height, 200, getMaxWidth(), isNewHorizontal, isUseHorizontal);
    }

    @Override
    public Object generatePageData(int orientation, byte[] pixelData, int width, int height, int margins_top, int margins_left,
                                   int margins_bottom, int margins_right, int type) {
        if (pixelData.length < width * 4 * height) {
            throw new JCPrinter.PrinterException(6656);
        }
        int[] imageMarginArray;
        // The crop uses orientation 0 whatever orientation was passed.
        imageMarginArray = computeCutMargins(type, 0, width, height);
        // The crop order is top, left, bottom, right: width 400 with a right cut of 16 gives
        // jobWidth 384.
        int jobWidth = width - imageMarginArray[1] - imageMarginArray[3];
        int jobHeight = height - imageMarginArray[0] - imageMarginArray[2];
        ByteBuffer byteBuffer = ByteBuffer.allocate(jobWidth * jobHeight);
        // Margins are checked against the full width and height, and a sum equal to the size
        // passes.
        if (margins_left + margins_right > width || margins_top + margins_bottom > height || margins_top < 0 || margins_left < 0 || margins_bottom < 0 || margins_right < 0)
            throw new JCPrinter.PrinterException(5376);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (!(imageMarginArray[1] <= col && col < jobWidth + imageMarginArray[1]) || !(imageMarginArray[0] <= row && row < jobHeight + imageMarginArray[0])) { //裁剪
                    continue;
                }
                // Margins are measured inward from the edges of the cropped area.
                boolean margin = imageMarginArray[1] + margins_left > col || col >= (imageMarginArray[1] + jobWidth - margins_right)
                        || imageMarginArray[0] + margins_top > row || row >= (imageMarginArray[0] + jobHeight - margins_bottom);
                byte b = -1;
                int ind = (row * width + col) * 4;
                if (!margin) {
                    try {
                        byte r = pixelData[ind + 1];
                        byte g = pixelData[ind + 2];
                        byte bl = pixelData[ind + 3];
                        // 白色像素为-1，其余为0
                        b = (byte) (r == -1 && g == -1 && bl == -1 ? -1 : 0);
                    } catch (Exception ax) {
                        ax.printStackTrace();
                    }
                }
                byteBuffer.put(b);
            }
        }
        ImageParam imageParam = new ImageParam();
        imageParam.width = width - imageMarginArray[1] - imageMarginArray[3];
        imageParam.height = height - imageMarginArray[0] - imageMarginArray[2];
        imageParam.data = byteBuffer.array();
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "generatePageData", "pageHeight is " + imageParam.height);
        if (imageParam.width > getMaxWidth()) {
            throw new JCPrinter.PrinterException(6147);
        }

        if (imageParam.width <= 0 || imageParam.height <= 0) {
            throw new JCPrinter.PrinterException(6147);
        }

        PageData pageData = createPageData(imageParam.data, imageParam.width, imageParam.height, false, true);
        // Integer division by 8, so 390 dots gives 48.0.
        pageData.widthMm = width / 8;
        pageData.heightMm = height / 8;
        pageData.height = imageParam.height;
        pageData.width = imageParam.width;
        pageData.data = imageParam.data;
        pageData.orientation = 0;
        return pageData;
    }

    public void writeDataToChannel(PageData.PageChunk pageChunk) {
        try {
            // An IOException while writing becomes error 5632.
            DataSend.writeData(outputStream, pageChunk.data);
            // 忙等约1ms，控制发送节奏
            long cur = System.currentTimeMillis();
            timingBuffer = new StringBuffer();
            // Spins for about one millisecond after each chunk, filling a throwaway buffer.
            while (System.currentTimeMillis() - cur < 1) {

                timingBuffer.append("1111111111");
            }

            timingBuffer = null;
        } catch (IOException ex) {
            throw new JCPrinter.PrinterException(5632);
        }
    }


    @Override
    public synchronized void commitData(PagePrintTask pageprintTask, String string, String jobInfo) {
        if (printState.get() != 0 && printState.get() != 1 && printState.get() != 5) {
            return;
        }
        this.pagePrintTask = pageprintTask;
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "commitData", "task is " + pageprintTask.toString());
        this.jobInfo = jobInfo;
        currentPage = (PageData) pageprintTask.pageData;
        try {
            printPage();
        } catch (Exception e) {
            // printPage handles PrinterException itself, so only other exceptions reach here, and
            // they are only printed.
            e.printStackTrace();
        }
    }

    public void printPage() {
        // A local reference, so cancelJob clearing the field does not break the loop.
        PagePrintTask pagePrintTask = this.pagePrintTask;
        try {
            DataProcess.setIgnoredErrors(new byte[]{});
            if (isPrinterIdleNotify()) {
                // isPrinterIdleNotify is always true here, so other transfers are blocked while a
                // page prints.
                PrintEnableState.getInstance().setEnabled(false);
            }
            synchronized (stateLock) {
                DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "printPage", "begin state:" + printState.get());
                if (printState.get() == 2 || printState.get() == 3) {
                    return;
                }
                DebugLogger.info("NiimbotPrinterTask", "startJob", "printPage");
                if (printState.get() == 0) {
                    sendStartJob();
                }

                // Each pass sends one full copy: page start, size, data, end page. The loop runs
                // while the task is unfinished and state stays 1, so a cancel (state 3) ends it.
                while (!pagePrintTask.isFinished() && printState.get() == 1) {
                    DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "printPage", "send PageData begin");
                    //start
                    sendPageStart();
                    //size
                    sendPageSize(currentPage);
                    sendPrintData(currentPage);
                    // endpage
                    sendEndPage();
                    pagePrintTask.consumeOne();

                    postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
                    // With state 2, the loop ends as soon as no copies remain.
                    if (pagePrintTask.remain <= 0 && printState.get() == 2) {
                        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "startPrint", "pagePrintTask.remain is" + pagePrintTask.remain + "----print state is " + printState);
                        break;
                    }
                    try {
                        // The wait releases stateLock for up to 10 ms, which is when cancelJob can
                        // get in.
                        stateLock.wait(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "printPage", "send PageData end, state:" + printState.get());

                }
            }
        } catch (JCPrinter.PrinterException e) {
            // State 4 is not 3, so handleException still reports the code unless it is ignored.
            printState.set(4);
            handleException(e);
        }
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "printPage", "end state:" + printState);
    }

    /**
     * Returns four dot counts in the order top, left, bottom, right, as the raw overload reads
     * them.
     */
    public abstract int[] computeCutMargins(int cutMode, int orientation, double width, double height);

    public void sendStartJob() {
        if (printState.get() != 1) {
            // The start command is sent only when the job is not already started; failure sets
            // state 4 and throws 2306.
            if (DataSend.printStartInstructionSend(outputStream, inputStream) != 0) {
                printState.set(4);
                throw new JCPrinter.PrinterException(2306);
            }
        }
        DebugLogger.info("NiimbotPrinterTask", "startJob", "设置为PRINT_STATE_START");
        //如果发送成功,则将打印状态设置为开始打印状态
        printState.set(1);
    }


    public void sendPageStart() {
        if (DataSend.printPageStartInstructionSend(outputStream, inputStream) != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        }
        DebugLogger.info("NiimbotPrinterTask", "sendPageStart", "页开始成功");
    }


    public void sendEndPage() {
        // A non-zero result from the end-page exchange throws 5638.
        int result = DataCheck.checkEndPage(15, outputStream, inputStream);
        DebugLogger.info(AbstractPrintTask.class.getSimpleName(), "sendEndPage", "receive response");
        if (result != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }


    public boolean sendEndJob() {
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "sendEndJob", "begin");
        try {
            // Returns true on success; otherwise reports onError(5632, 3) when a callback exists
            // and returns false, and cancelJob and endJob ignore that value.
            if (DataCheck.checkEndJob(15, outputStream, inputStream) == 0) {
                return true;
            } else if (callback != null) {
                callback.onError(5632, 3);
            }
            return false;
        } finally {
            DebugLogger.debug(AbstractPrintTask.class.getSimpleName(), "sendEndJob", "end");
        }
    }


    public void sendPrintTimes(int printnumber) {
        int result = DataSend.printTimesInstructionSend(printnumber, outputStream, inputStream, callback);

        // Any other non-zero result is thrown with its own value as the error code.
        if (result != 0) {
            if (result == -1)  //发送未收到响应
                throw new JCPrinter.PrinterException(5632);
            else  //发送收到异常消息
                throw new JCPrinter.PrinterException(result);
        }
    }

    /**
     * 在source的[fromIndex, toIndex)范围内查找target首次出现的位置，未找到返回-1
     */
    public int indexOf(byte[] source, byte[] target, int fromIndex, int toIndex) {
        // Null or empty arrays give -1, toIndex is clamped to source.length, and a match must end
        // at or before toIndex. For example, source {1,2,3,2,3}, target {2,3} and fromIndex 2
        // returns 3.
        if (source != null && target != null && source.length != 0 && target.length != 0) {
            if (toIndex > source.length) {
                toIndex = source.length;
            }
            for (; fromIndex < toIndex; fromIndex++) {
                if (source[fromIndex] == target[0] && target.length + fromIndex <= toIndex) {
                    int matched;
                    for (matched = 1; matched < target.length && source[fromIndex + matched] == target[matched]; matched++) {
                    }
                    if (matched == target.length) {
                        return fromIndex;
                    }
                }
            }
        }
        return -1;
    }

    public boolean isPrinterIdleNotify() {
        // Subclasses may return false so that printPage leaves PrintEnableState unchanged.
        return true;
    }


    /**
     * 暂停打印后触发,并显示暂停状态
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }


}
