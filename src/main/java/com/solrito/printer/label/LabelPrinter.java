/*
 * Sends product price labels and ready-made bitmaps to a Bluetooth label printer through
 * PrinterManager2. Each public entry wraps the caller's PrintStatusCallback and rejects empty
 * input. It then checks the Bluetooth adapter and the stored device address and asks for
 * permissions on the top activity; only a grant queues the work on one shared background thread.
 * The internal print methods connect if needed, reset the stopped flag, announce the page total
 * and start a job whose PrintCallback feeds pages from onBufferFree, tracking progress in a
 * one-element array. onProgress ends the job on the last page, and onError halts further commits
 * and maps the code to a message.
 */
package com.solrito.printer.label;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.PermissionUtils;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.component.util.LogUtil;
import com.quarinex.component.util.helper.PermissionHelper;
import com.quarinex.printer.utils.PrintResultCallback;
import com.solrito.printer.b3s.model.PriceLabelProduct;

import id.PrintStatusCallback;
import prefs.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the stopped and cancelled flags per instance; each internal print method resets them just
 * before starting its job, and the printer callbacks of that job write them.
 */
public class LabelPrinter {

    // 标志是否已取消
    private boolean cancelled;
    /**
     * Set by onError, or by an unknown label type during product printing; every onBufferFree
     * checks it first and commits nothing once it is true, until the next job resets it to false.
     */
    private boolean stopped;

    /**
     * A single worker thread shared by all LabelPrinter instances, so print tasks run off the
     * calling thread and one after another in the order they are submitted; being static it
     * outlives any one printer object.
     */
    private static final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * 蓝牙打印
     */
    public void printProducts(List<PriceLabelProduct> products, PrintStatusCallback callback) {
        // Every failure below is reported through this wrapper, including the early ones raised on
        // the calling thread before any permission prompt appears.
        PrintResultCallback wrappedCallback = new PrintResultCallback(callback);
        // A null or empty list fails at once with code -1; this check matters because
        // printProductLabels reads element 0 to choose the orientation for the whole job.
        if (products == null || products.isEmpty()) {
            wrappedCallback.onFailure(-1, "商品信息是空");
            return;
        }
        // When checkBluetoothEnabled returns false it has already reported the reason, so the
        // caller only returns.
        if (!checkBluetoothEnabled(wrappedCallback)) return;

        // The permission result arrives in one of the two callbacks below; only onGranted starts
        // printing, while a denial reports -1 and nothing is sent to the printer.
        requestBluetoothPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Printing goes to the shared single-thread executor, so connecting and building
                // labels stay off the thread that delivered the grant, and a second request waits
                // for this task to return.
                executor.execute(() -> printTask(products, wrappedCallback));
            }

            @Override
            public void onDenied() {
                wrappedCallback.onFailure(-1, "蓝牙权限授权失败");
            }

            // Any exception from connecting or building labels is turned into failure -1, with the
            // exception message appended to the text.
            private void printTask(List<PriceLabelProduct> products, PrintResultCallback callback) {
                try {
                    printProductLabels(products, callback);
                } catch (Exception e) {
                    callback.onFailure(-1, "价签打印异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Prints one bitmap on a page pageWidth units wide, with the page height taken from the bitmap
     * itself; a recycled bitmap is rejected up front because it can no longer be drawn onto the
     * label canvas.
     */
    public void printBitmap(Bitmap bitmap, int pageWidth, PrintStatusCallback callback) {
        PrintResultCallback wrappedCallback = new PrintResultCallback(callback);
        if (bitmap == null || bitmap.isRecycled()) {
            wrappedCallback.onFailure(-1, "bitmap是null");
            return;
        }
        if (!checkBluetoothEnabled(wrappedCallback)) return;
        requestBluetoothPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Same hand-off as for products: the bitmap job runs on the shared executor only
                // after permissions are granted.
                executor.execute(() -> printTask(bitmap, pageWidth, wrappedCallback));
            }

            @Override
            public void onDenied() {
                wrappedCallback.onFailure(-1, "蓝牙权限授权失败");
            }

            // Wraps printBitmapInternal so an exception ends as failure -1 with its message,
            // instead of escaping into the executor thread.
            private void printTask(Bitmap bitmap, int pageWMm, PrintResultCallback callback) {
                try {
                    printBitmapInternal(bitmap, pageWMm, callback);
                } catch (Exception e) {
                    callback.onFailure(-1, "打印异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Prints each bitmap as its own page of pageWmm by pageHmm, centred on the page; only the list
     * is checked here, so every element must be a usable, unrecycled bitmap.
     */
    public void printBitmaps(List<Bitmap> bitmaps, int pageWmm, int pageHmm, PrintStatusCallback callback) {
        PrintResultCallback wrappedCallback = new PrintResultCallback(callback);
        if (bitmaps == null || bitmaps.isEmpty()) {
            wrappedCallback.onFailure(-1, "bitmap是null");
            return;
        }
        if (!checkBluetoothEnabled(wrappedCallback)) return;
        requestBluetoothPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Width and height are passed through unchanged and are used both to size each
                // page canvas and in every commit.
                executor.execute(() -> printTask(bitmaps, pageWmm, pageHmm, wrappedCallback));
            }

            @Override
            public void onDenied() {
                wrappedCallback.onFailure(-1, "蓝牙权限授权失败");
            }

            // Exceptions from connecting or composing pages end as failure -1 with the exception
            // message appended.
            private void printTask(List<Bitmap> bitmaps, int width, int height, PrintResultCallback callback) {
                try {
                    printBitmapPages(bitmaps, width, height, callback);
                } catch (Exception e) {
                    callback.onFailure(-1, "价签打印异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Checks run in order: adapter present, adapter on, paired address stored; the first that
     * fails reports and returns false. A missing pairing uses code 2 rather than -1, so a caller
     * can tell it from the other failures and send the user to pairing.
     */
    private boolean checkBluetoothEnabled(PrintStatusCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth hardware, so no later step can
        // succeed.
        if (adapter == null) {
            if (callback != null) callback.onFailure(-1, "设备不支持蓝牙");
            return false;
        }
        if (!adapter.isEnabled()) {
            // The adapter is asked to turn on, but this attempt still fails because enabling
            // completes asynchronously; the user retries once Bluetooth is on.
            adapter.enable();
            callback.onFailure(-1, "未开启蓝牙");
            return false;
        }
        // This is the same stored address that isPrinterConnected hands to
        // PrinterManager2.connect, so with it empty there would be nothing to connect to.
        String bluetoothAddress = PreferenceUtil.getBluetoothAddress();
        if (TextUtils.isEmpty(bluetoothAddress)) {
            callback.onFailure(2, "蓝牙未配对，请重新进行蓝牙配对。");
            return false;
        }
        return true;
    }

    private void requestBluetoothPermission(PermissionUtils.SimpleCallback listener) {
        // The permission prompt is shown on whatever activity is on top at the moment of the call.
        Activity activity = UVBaseApplication.instance.getTopActivity();
        // From API level 31 (Android 12) scanning and connecting need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT; on older levels Bluetooth discovery is gated by the location
        // permissions, hence two sets.
        String[] permissions = Build.VERSION.SDK_INT >= 31 ?
                new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"} :
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

        PermissionHelper.instance.request(activity, listener, permissions);
    }

    /**
     * Treats a return of 0 from connect with the stored address as success. It is reached only
     * when getConnectionState is not 0, because the callers test that first and short-circuit.
     */
    private boolean isPrinterConnected() {
        return PrinterManager2.connect(PreferenceUtil.getBluetoothAddress()) == 0;
    }

    //--------------------------bitmap begin---------------
    private void printBitmapPages(List<Bitmap> bitmaps, int width, int height, PrintStatusCallback callback) {
        // A connection state of 0 is taken as already connected and skips connecting; otherwise
        // one connect attempt is made, and a non-zero result fails with -1 before any job starts.
        if (PrinterManager2.getConnectionState() != 0 && !isPrinterConnected()) {
            callback.onFailure(-1, "打印机连接失败");
            return;
        }
        // Clearing the flags here keeps an error from an earlier job from blocking this job's
        // buffer callbacks.
        stopped = false;
        cancelled = false;
        // One copy per page, so the total announced below equals the bitmap count; with 5 bitmaps
        // the printer is told 5.
        int quantity = 1;
        final float pageW = width;
        final float pageH = height;
        final int size = bitmaps.size();
        // A one-element array lets the anonymous callback advance the count, since a captured
        // local must be effectively final; it holds how many bitmaps have already been committed.
        final int[] printedCount = {0};//类似已经生成出去的标签和总数做比较

        PrinterManager2.getInstance().setTotalQuantityOfPrints(size * quantity);

        int pageOrientation = 1;
        // Pages are not sent here; the printer asks for them through onBufferFree, and the job is
        // closed from onProgress.
        PrinterManager2.getInstance().startPrintJob(3, pageOrientation, quantity, new PrintCallback() {
            @Override
            public void onProgress(int currentPage, int currentPrintNum, HashMap<String, Object> hashMap) {
                LogUtil.log("打印进度:已打印到" + "第" + currentPage + "页," + "第" + currentPrintNum + "份");
                // The job is finished when progress reports the last page with copy 1, which
                // matches quantity 1; for example with 3 bitmaps the report (3, 1) closes it, and
                // endJob's boolean decides between success and failure.
                if (currentPage == size && currentPrintNum == 1) {
                    if (PrinterManager2.getInstance().endJob()) {
                        LogUtil.log("结束打印成功");
                        callback.onSuccess();
                    } else {
                        LogUtil.log("结束打印失败");
                        callback.onFailure(-1, "结束打印失败");
                    }
                }
            }

            @Override
            public void onBufferFree(int page, int freeSpace) {
                // Guards run in order: a stopped job commits nothing, a page number past the list
                // is ignored, and once every bitmap is committed further calls do nothing.
                if (stopped) return;
                if (page > size) return;
                if (printedCount[0] < size) {
                    // Commits as many remaining bitmaps as the buffer can take: with 10 bitmaps, 4
                    // already committed and freeSpace 3, indices 4 to 6 go out and the count
                    // becomes 7.
                    int count2Commit = Math.min(size - printedCount[0], freeSpace);

                    for (int k = 0; k < count2Commit; k++) {
                        Bitmap bitmap = bitmaps.get(printedCount[0] + k);
                        // The canvas uses 8 pixels per page unit in each direction, and bitmap
                        // sizes are divided by 8 below so they can be compared with the page in
                        // the same unit.
                        float labelHph = pageH * 8;//需要扩大8倍，这个是打印好的标签 h
                        float labelWph = pageW * 8;//需要扩大8倍，这个是打印好的标签 w
                        // Width is truncated to a whole unit but height is not: a bitmap 245
                        // pixels wide counts as 30, one 245 pixels high as 30.625.
                        float imgRealW = (int) (bitmap.getWidth() / 8f);
                        float imgRealH = bitmap.getHeight() / 8f;
                        // Centres horizontally and then shifts 2 units left, never below 0.
                        // Example: page 40 wide, bitmap 240 pixels wide gives 30, so (40 - 30) / 2
                        // - 2 = 3, drawn at x = 24 pixels.
                        float labelLph = Math.max(0, (pageW - imgRealW) / 2 - 2);//需要扩大8倍，这个是图片左边首位保留的空白
                        labelLph = labelLph * 8;
                        // Centres vertically without a clamp: page 30 high and a bitmap 160 pixels
                        // high give 20, so 5 units or 40 pixels; a bitmap taller than the page
                        // gets a negative offset and its top lies outside the canvas.
                        float labelTph = (pageH - imgRealH) / 2;//需要扩大8倍，这个是图片顶部保留的空白
                        labelTph = labelTph * 8;
                        Paint paint = new Paint();
                        Canvas canvas = new Canvas();
                        // A fresh white ARGB canvas per page leaves everything around the image
                        // blank; a 40 by 30 page gives 320 by 240 pixels.
                        Bitmap labelBitmap = Bitmap.createBitmap((int) labelWph, (int) labelHph, Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(labelBitmap);
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(bitmap, labelLph, labelTph, paint);

                        // The composed page is committed with the page size in the caller's units,
                        // not its pixel size.
                        PrinterManager2.getInstance().commitImageData(0, labelBitmap, width, height, 1, 0, 0, 0, 0, "");
                    }
                    // Advanced after the loop by the number committed, so the next onBufferFree
                    // call resumes at the first bitmap not yet sent.
                    printedCount[0] += count2Commit;
                }

            }

            @Override
            public void onCancelJob(boolean isCancel) {
                // onCancelJob方法用于取消打印任务通知
                cancelled = true;
                // Cancellation is reported to the caller as failure -1 with its own message.
                callback.onFailure(-1, "打印已取消");
            }

            @Override
            public void onError(int errorCode, int extraPrint) {
                // Setting stopped first keeps later onBufferFree calls from committing more pages;
                // the caller gets the printer's code with its text from getStatusText, which is
                // empty for codes outside 1 to 31.
                stopped = true;
                String errorMessage = LabelPrinter.getErrorMessage(errorCode);
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onError(int i2) {
                // onError方法用于接收错误代码通知
            }
        });
    }


    /**
     * 打印bitmap
     */
    private void printBitmapInternal(Bitmap bitmap, int pageWidthMm, PrintStatusCallback callback) {
        // Same connection rule as for the other jobs: connect only when the state is not 0, and
        // fail with -1 if that connect does not return 0.
        if (PrinterManager2.getConnectionState() != 0 && !isPrinterConnected()) {
            callback.onFailure(-1, "打印机连接失败");
            return;
        }
        stopped = false;
        cancelled = false;
        // Exactly one page and one copy; the value feeds the announced total (1 × 1 = 1), the copy
        // count passed to the job and the finishing check in onProgress.
        int pageCount = 1;
        final float pageW = pageWidthMm;
        // Page height follows the bitmap: 400 pixels high gives 50 units, so the page is exactly
        // as tall as the image.
        final float pageH = bitmap.getHeight() / 8f;
        final int size = pageCount;
        final int[] printedCount = {0};//类似已经生成出去的标签和总数做比较

        PrinterManager2.getInstance().setTotalQuantityOfPrints(pageCount * pageCount);
        int pageOrientation = 3;
        int smallPage = 3;
        // This job starts with 3 for both the first argument and the orientation, where the
        // multi-bitmap job uses 3 and 1.
        PrinterManager2.getInstance().startPrintJob(smallPage, pageOrientation, pageCount, new PrintCallback() {
            @Override
            public void onProgress(int currentPage, int currentPrintNum, HashMap<String, Object> hashMap) {
                LogUtil.log("打印进度:已打印到" + "第" + currentPage + "页," + "第" + currentPrintNum + "份");
                // With one page, progress (1, 1) closes the job and reports the result of endJob.
                if (currentPage == pageCount && currentPrintNum == 1) {
                    if (PrinterManager2.getInstance().endJob()) {
                        LogUtil.log("结束打印成功");
                        callback.onSuccess();
                    } else {
                        LogUtil.log("结束打印失败");
                        callback.onFailure(-1, "结束打印失败");
                    }
                }
            }

            @Override
            public void onBufferFree(int page, int freeSpace) {
                if (stopped) return;
                if (page > size) return;
                if (printedCount[0] < size) {
                    // Centres horizontally minus 2 units with the same width truncation, and
                    // places the image at the very top. Example: page 50 wide, bitmap 320 pixels
                    // wide gives 40, offset max(0, 5 - 2) = 3, so x = 24 pixels and y = 0.
                    float bitmapW = (int) (bitmap.getWidth() / 8f);
                    float bitmapH = 0;
                    float labelL = Math.max(0, (pageW - bitmapW) / 2 - 2);
                    labelL = labelL * 8;
                    float labelT = bitmapH;
                    labelT = labelT * 8;

                    Paint paint = new Paint();
                    Canvas canvas = new Canvas();
                    // The canvas is pageWidthMm × 8 wide and as high as the bitmap, since pageH ×
                    // 8 restores its pixel height; 50 wide with a 400-pixel bitmap gives 400 by
                    // 400.
                    Bitmap labelBitmap = Bitmap.createBitmap(pageWidthMm * 8, (int) (pageH * 8), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(labelBitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, labelL, labelT, paint);

                    // Both limits are 1, so at most one commit happens; a freeSpace of 0 commits
                    // nothing and the page is composed again on the next call.
                    int count2Commit = Math.min(pageCount - printedCount[0], freeSpace);
                    for (int i = 0; i < count2Commit; i++) {
                        // Page size is passed in whole units, so pageH is truncated: a
                        // 404-pixel-high bitmap gives 50.5, sent as 50.
                        PrinterManager2.getInstance().commitImageData(0, labelBitmap, (int) pageW, (int) pageH, 1, 0, 0, 0, 0, "");
                    }

                    printedCount[0] += count2Commit;
                }

            }

            @Override
            public void onCancelJob(boolean isCancel) {
                // onCancelJob方法用于取消打印任务通知
                cancelled = true;
                callback.onFailure(-1, "打印已取消");
            }

            @Override
            public void onError(int errorCode, int extraPrint) {
                stopped = true;
                String errorMessage = LabelPrinter.getErrorMessage(errorCode);
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onError(int i2) {
                // onError方法用于接收错误代码通知
            }
        });
    }
    //--------------------------bitmap end---------------


    //--------------------------二维码条码打印 begin---------------

    /**
     * 打印标签
     */
    private void printProductLabels(List<PriceLabelProduct> productList, PrintStatusCallback callback) {
        // A connection state of 0 skips connecting; otherwise a failed connect ends here with -1
        // before the list is read.
        if (PrinterManager2.getConnectionState() != 0 && !isPrinterConnected()) {
            callback.onFailure(-1, "打印机连接失败");
            return;
        }

        // Only the first product's type chooses orientation for the whole job, so a mixed list
        // prints every label with that one setting. Types 8, 9 and 10, the 60 × 80 labels, get
        // page orientation 1 and label rotation 0; every other type gets 2 and 90.
        int priceType = productList.get(0).getType();
        int pageOrientation = 1;
        switch (priceType) {
            case 8:
            case 9:
            case 10:
                pageOrientation = 1;
                break;
            default:
                pageOrientation = 2;
        }
        stopped = false;
        cancelled = false;
        int quantity = 1;
        // data receives each label's generated JSON and jobs the matching image-processing JSON,
        // index for index with productList, across all batches of this job.
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> jobs = new ArrayList<>();

        // 标签旋转角度
        int labelOrientation;
        // This rotation is what buildLabels passes to every draw method as its pageOrientation, so
        // it goes both into drawEmptyLabel and into the orientation field of each jobs entry.
        switch (priceType) {
            case 8:
            case 9:
            case 10:
                labelOrientation = 0;
                break;
            default:
                labelOrientation = 90;
        }

        final int size = productList.size();
        final int[] printedCount = {0};//类似已经生成出去的标签

        // One copy per label, so the total announced equals the product count.
        PrinterManager2.getInstance().setTotalQuantityOfPrints(size * quantity);

        // Labels are built in batches as the printer frees buffer space rather than all before the
        // job starts; the first argument is 1 here against 3 in the bitmap jobs.
        PrinterManager2.getInstance().startPrintJob(1, pageOrientation, quantity, new PrintCallback() {
            @Override
            public void onProgress(int currentPage, int currentPrintNum, HashMap<String, Object> hashMap) {
                LogUtil.log("打印进度:" + "已打印到" + "第" + currentPage + "页," + "第" + currentPrintNum + "份");
                // The job is finished when progress reports the last product's page with copy 1;
                // endJob's boolean picks between success and failure.
                if (currentPage == size && currentPrintNum == 1) {
                    if (PrinterManager2.getInstance().endJob()) {
                        LogUtil.log("结束打印成功");
                        callback.onSuccess();
                    } else {
                        LogUtil.log("结束打印失败");
                        callback.onFailure(-1, "结束打印失败");
                    }
                }
            }

            @Override
            public void onBufferFree(int page, int freeSpace) {
                if (stopped) return;
                if (page > size) return;
                if (printedCount[0] < size) {
                    int count2Commit = Math.min(size - printedCount[0], freeSpace);
                    // A freeSpace of 0 or less gives a non-positive count; returning avoids an
                    // empty build and an empty commit and waits for the next callback.
                    if (count2Commit <= 0) return;
                    // buildLabels appends one entry to data and one to jobs per product of a known
                    // type, so after this call both lists hold indices 0 up to printedCount[0] +
                    // count2Commit. A product of another type leaves them short and fails the job.
                    // The subList range below relies on data and jobs never being cleared during
                    // the job.
                    buildLabels(productList, printedCount[0], printedCount[0] + count2Commit, labelOrientation, quantity, 8.0f, 1, data, jobs);
                    if (data.size() < printedCount[0] + count2Commit || jobs.size() < printedCount[0] + count2Commit) {
                        stopped = true;
                        // endJob is called here directly because, with commits stopped, progress
                        // will never reach the last page that would otherwise end the job.
                        PrinterManager2.getInstance().endJob();
                        callback.onFailure(-1, "价签类型不对");
                        return;
                    }
                    // Sends exactly the batch just built. Example: 7 products, 4 committed,
                    // freeSpace 5 gives a count of 3, so indices 4 to 6 of both lists go out
                    // together.
                    PrinterManager2.getInstance().commitData(
                            data.subList(printedCount[0], printedCount[0] + count2Commit),
                            jobs.subList(printedCount[0], printedCount[0] + count2Commit));
                    // Advanced only after a successful build and commit, so a failed batch is
                    // never counted.
                    printedCount[0] += count2Commit;
                }
            }

            @Override
            public void onCancelJob(boolean isCancel) {
                // onCancelJob方法用于取消打印任务通知
                cancelled = true;
                // Cancellation is reported to the caller as failure -1 with its own message.
                callback.onFailure(-1, "打印已取消");
            }

            @Override
            public void onError(int errorCode, int extraPrint) {
                // Stops later batches from being built or committed and passes the printer's code
                // on with its text from getStatusText.
                stopped = true;
                String errorMessage = LabelPrinter.getErrorMessage(errorCode);
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onError(int i2) {
            }
        });
    }

    /**
     * 构建标签
     */
    private void buildLabels(List<PriceLabelProduct> productList, int startIndex, int endIndex, int pageOrientation, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {
        // Builds products from startIndex up to but not including endIndex; each known type
        // appends one entry to both data and jobs. Size follows the type: 108 × 58 for types 1 to
        // 5, 90 × 66 for 6 and 7, 60 × 80 for 8 to 10.
        for (int i = startIndex; i < endIndex; i++) {
            PriceLabelProduct product = productList.get(i);
            int type = product.getType();
            if (type == 1 || type == 2 || type == 3) {
                drawStandardLabel(product, pageOrientation, 108f, 58f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 4) {
                drawMemberPriceLabel(product, pageOrientation, 108f, 58f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 5) {
                drawRetailPriceLabel(product, pageOrientation, 108f, 58f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 6) {
                drawMemberPriceSmallLabel(product, pageOrientation, 90f, 66f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 7) {
                drawRetailSmallLabel(product, pageOrientation, 90f, 66f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 8) {
                drawPromotionLabel(product, pageOrientation, 60f, 80f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 9) {
                drawFixedPriceLabel(product, pageOrientation, 60f, 80f, quantity, printMultiple, printQuantity, data, jobs);
            } else if (type == 10) {
                drawIngredientLabel(product, pageOrientation, 60f, 80f, quantity, printMultiple, printQuantity, data, jobs);
            } else {
                // An unknown type only logs and appends nothing, which leaves data and jobs short;
                // the size check in onBufferFree detects that and ends the job.
                LogUtil.log("价签类型不对");
            }
        }
    }

    /**
     * Lays out types 1, 2 and 3 on a 108 × 58 label: wrapped name on the left, main price on the
     * right sized by its length, extra prices for type 2, a fixed unit text for type 3, and a
     * barcode along the bottom left.
     */
    private void drawStandardLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        int type = product.getType();
        // drawEmptyLabel opens each label with its size and rotation; the draw calls after it and
        // generateLabelJson at the end all refer to that label, so this order has to stay.
        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        // The name box is one unit narrower for type 3, 34 instead of 35.
        float descW = (type == 3) ? 34 : 35;
        String descContent = product.getName();
        boolean[] isBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(descContent)) {
            PrinterManager2.getInstance().drawLabelText(6, 15, descW, 29, descContent, "宋体", 5, 0, 0, 0, 0, 0, 1, isBoldFont);
        }

        String price = product.getPrice1();
        boolean[] price1Bold = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(price)) {
            if (type == 1) {
                // Type 1 shrinks and lowers the price as it grows: 6 characters gives font 25 at y
                // 12, 7 gives 22 at y 14, and any other length 35 at y 7; the font size also
                // serves as the box height.
                float fs = price.length() == 6 ? 25 : price.length() == 7 ? 22 : 35;
                float ys = price.length() == 6 ? 12 : price.length() == 7 ? 14 : 7;
                PrinterManager2.getInstance().drawLabelText(50, ys, 42, fs, price, "宋体", fs, 0, 1, 1, 1, 0, 0, price1Bold);
            } else if (type == 2) {
                // Type 2 sizes: 5 characters gives font 19 at y 9, 6 gives 15 at y 13, any other
                // length 20 at y 9.
                float fs = price.length() == 5 ? 19 : price.length() == 6 ? 15 : 20;
                float ys = price.length() == 5 ? 9 : price.length() == 6 ? 13 : 9;
                PrinterManager2.getInstance().drawLabelText(50, ys, 38, fs, price, "宋体", fs, 0, 1, 2, 1, 0, 0, price1Bold);
            } else if (type == 3) {
                // Type 3 sizes: 4 characters gives font 25 at y 13, 5 gives 15 at y 18, 6 or 7
                // give 12 at y 20, any other length 28 at y 11.
                float fs = price.length() == 4 ? 25 : price.length() == 5 ? 15 : price.length() == 6 || price.length() == 7 ? 12 : 28;
                float ys = price.length() == 4 ? 13 : price.length() == 5 ? 18 : price.length() == 6 || price.length() == 7 ? 20 : 11;
                PrinterManager2.getInstance().drawLabelText(50, ys, 38, fs, price, "宋体", fs, 0, 1, 1, 1, 0, 0, price1Bold);
            }
        }

        if (type == 3) {
            String unit = "元/斤";
            boolean[] unitBold = new boolean[]{true, false, false, false};
            float unitFontHeight = 4;
            // The unit text follows the price's size: lengths 5 and 6 place it at y 27, 7 at y 26,
            // 4 at y 29, and no price or any other length at y 32.
            float ys = price == null ? 32 : price.length() == 7 ? 26 : price.length() == 6 ? 27 : price.length() == 5 ? 27 : price.length() == 4 ? 29 : 32;
            if (!TextUtils.isEmpty(unit)) {
                PrinterManager2.getInstance().drawLabelText(86, ys, 15, unitFontHeight, unit, "宋体", 4, 0, 1, 2, 1, 0, 0, unitBold);
            }
        }

        // Type 2 adds two smaller bold prices side by side at y 35, x 51 and x 77, each drawn only
        // when present.
        if (type == 2) {
            String price2 = product.getPrice2();
            boolean[] price2Bold = new boolean[]{true, false, false, false};
            float ys2 = 35;
            if (!TextUtils.isEmpty(price2)) {
                PrinterManager2.getInstance().drawLabelText(51, ys2, 15, 6, price2, "宋体", 6, 0, 1, 2, 1, 0, 0, price2Bold);
            }
            String price3 = product.getPrice3();
            if (!TextUtils.isEmpty(price3)) {
                PrinterManager2.getInstance().drawLabelText(77, ys2, 20, 6, price3, "宋体", 6, 0, 1, 2, 1, 0, 0, price2Bold);
            }
        }

        String leftBottomContent2 = product.getBarcode();
        if (!TextUtils.isEmpty(leftBottomContent2)) {
            // The barcode sits at (7, 46) in a 35 by 10 box and is drawn only when the product has
            // one.
            PrinterManager2.getInstance().drawLabelBarCode(7, 46, 35, 10, 20, product.getBarcode(), 3, 0, 3, 0);
        }


        // new String decodes the generated bytes with the platform default charset, which is UTF-8
        // on Android.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // The jobs entry repeats the label's rotation and size; with the values from
        // printProductLabels it carries orientation 0 or 90, printQuantity 1 and printMultiple
        // 8.0, and float width and height print with a decimal, such as 108.0 and 58.0.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);

    }

    /**
     * Lays out type 10 on 60 × 80: bold name, ingredients block, extra text lines, sale price,
     * barcode and store name stacked from top to bottom, all 54 wide from x 3.
     */
    private void drawIngredientLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        // startTop moves every element up 3 units unless the stored link name contains B3S_P; for
        // example the ingredients block sits at y 12 normally and at y 15 on such printers.
        float startTop = 3;
        if (isB3sPrinter()) {
            startTop = 0;
        }

        String descContent = product.getName();
        boolean[] nameIsBoldFont = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(descContent)) {
            String name = product.getName();
            // The name box starts at y 0 on most printers (3 - 3) and at y 3 when startTop is 0.
            PrinterManager2.getInstance().drawLabelText(3, 3 - startTop, 54, 10, name, "宋体", 4, 0, 1, 0, 6, 0, 1, nameIsBoldFont);
        }

        String price = product.getIngredients();
        boolean[] isBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(price)) {
            PrinterManager2.getInstance().drawLabelText(3, 15 - startTop, 54, 19, price, "宋体", 3, 0, 0, 0, 6, 0, 1, isBoldFont);
        }

        List<String> otherList = product.getOtherList10();
        if (otherList != null && !otherList.isEmpty()) {
            for (int i = 0; i < otherList.size(); i++) {
                float ys = 3.5f * i + 36 - startTop;
                PrinterManager2.getInstance().drawLabelText(3, ys, 54, 3.5f, otherList.get(i), "宋体", (float) 2.8, 0, 0, 0, 6, 0, 1, isBoldFont);
            }
        }

        String price1 = product.getSalePrice();
        boolean[] price1Bold = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(price1)) {
            // The sale price is placed at y 56 less startTop in bold size 6, above the barcode.
            PrinterManager2.getInstance().drawLabelText(3, 56 - startTop, 54, 6, price1, "宋体", 6, 0, 2, 0, 6, 0, 1, price1Bold);
        }

        String barcode = product.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {
            // The barcode box is 54 by 13 at y 62 less startTop, drawn only when a barcode is
            // present.
            PrinterManager2.getInstance().drawLabelBarCode(3, 62 - startTop, 54, 13, 20, product.getBarcode(), 4, 0, 2, 0);
        }

        String leftBottomContent2 = product.getStoreName();
        //门店名称：
        boolean[] storeNameIsBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(leftBottomContent2)) {
            // The store name closes the label at y 76 less startTop in size 2 text.
            PrinterManager2.getInstance().drawLabelText(3, 76 - startTop, 54, 6, leftBottomContent2, "宋体", 2, 0, 1, 0, 6, 0, 1, storeNameIsBoldFont);
        }

        // The finished label's JSON is appended to data so it stays paired with the jobs entry
        // added next.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 60 × 80 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);

    }

    /**
     * Lays out type 4 on 108 × 58: wrapped name on the left, fixed captions at y 16, the member
     * price split into a large bold integer part and a small decimal part, the original price
     * smaller at x 85, each followed by the measure unit, and a barcode at the top right.
     */
    private void drawMemberPriceLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        //商品
        String name = product.getName();
        boolean[] isBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(name)) {
            PrinterManager2.getInstance().drawLabelText(6, 15, 40, 26, name, "宋体", 5, 0, 0, 1, 6, 0, 1, isBoldFont);
        }
        // 会员价:
        boolean[] isBoldFont1 = new boolean[]{false, false, false, false};
        // Both captions are drawn unconditionally, even when their prices are missing.
        PrinterManager2.getInstance().drawLabelText(48, 16, 10, 5, "会员价:", "宋体", 3, 0, 0, 0, 0, 0, 1, isBoldFont1);

        // 原价:
        PrinterManager2.getInstance().drawLabelText(85, 16, 10, 5, "原价:", "宋体", 3, 0, 0, 0, 0, 0, 1, isBoldFont1);

        String price1 = product.getPrice1();
        if (!TextUtils.isEmpty(price1)) {
            // The split happens only when the dot is after the first character: "12.50" gives "12"
            // and ".50", while "12" or ".5" stay whole with no decimal part.
            int pointIndex = price1.indexOf(".");
            String originStr = price1;
            String pointStr = null;
            if (pointIndex > 0) {
                originStr = price1.substring(0, pointIndex);
                pointStr = price1.substring(pointIndex);
            }
            // Estimates the integer part's width as 12.5 per character plus 0.5 per gap: "12"
            // gives 25 + 0.5 = 25.5, so the decimal starts at x 71.5 and a unit after ".50" at
            // 71.5 + 3 × 3.8 = 82.9.
            float originDrawW = (originStr.length() * 12.5f) + ((originStr.length() - 1) * 0.5f);
            PrinterManager2.getInstance().drawLabelText(46, 21, 50, 14, originStr, "宋体", 22, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});

            if (!TextUtils.isEmpty(pointStr)) {
                PrinterManager2.getInstance().drawLabelText(originDrawW + 46, 34, 50, 14, pointStr, "宋体", 9, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});
            }

            // 计量单位
            String unit = product.getMeasureUnit();
            if (!TextUtils.isEmpty(unit)) {
                // Without a decimal part the unit follows the integer part directly, at x 46 plus
                // its estimated width.
                PrinterManager2.getInstance().drawLabelText((originDrawW + 46) + (pointStr == null ? 0 : pointStr.length() * 3.8f), 40, 10, 14, unit, "宋体", 3, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});
            }
        }

        String price2 = product.getPrice2();
        if (!TextUtils.isEmpty(price2)) {
            // The unit after the original price is placed 2.5 per character further right: "9.90"
            // gives 10, so the unit starts at x 95.
            float drawW = price2.length() * 2.5f;
            PrinterManager2.getInstance().drawLabelText(85, 20, 30, 14, price2, "宋体", 5, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});

            // 计量单位
            String unit = product.getMeasureUnit();
            if (!TextUtils.isEmpty(unit)) {
                PrinterManager2.getInstance().drawLabelText(85 + drawW, 21.8f, 10, 14, unit, "宋体", 3, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});
            }
        }

        //条形码
        String barcode = product.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {
            // The barcode box is 50 by 10 at (48, 4), above the price captions.
            PrinterManager2.getInstance().drawLabelBarCode(48, 4, 50, 10, 20, product.getBarcode(), 3, 0, 3, 0);
        }

        // The generated label and its jobs entry are appended together, keeping both lists the
        // same length.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 108 × 58 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);
    }

    /**
     * Lays out type 5 on 108 × 58 like the member label but with a single retail caption and one
     * larger price, whose integer part is bold size 24.
     */
    private void drawRetailPriceLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        //商品
        String name = product.getName();
        boolean[] isBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(name)) {
            PrinterManager2.getInstance().drawLabelText(6, 15, 40, 26, name, "宋体", 5, 0, 0, 1, 6, 0, 1, isBoldFont);
        }
        // 零售价/散称价:
        String retailPriceKey = "零售价/散称价:";
        boolean[] isBoldFont1 = new boolean[]{false, false, false, false};
        PrinterManager2.getInstance().drawLabelText(48, 16, 50, 5, retailPriceKey, "宋体", 3, 0, 0, 0, 0, 0, 1, isBoldFont1);

        String price1 = product.getPrice1();
        if (!TextUtils.isEmpty(price1)) {
            int pointIndex = price1.indexOf(".");
            String originStr = price1;
            String pointStr = null;
            if (pointIndex > 0) {
                originStr = price1.substring(0, pointIndex);
                pointStr = price1.substring(pointIndex);
            }
            // Width estimate is 13.4 per character plus 0.8 per gap: "8.80" gives "8" and 13.4, so
            // the decimal starts at x 59.9 and the unit at 59.9 + 3 × 3.8 = 71.3.
            float originDrawW = (originStr.length() * 13.4f) + ((originStr.length() - 1) * 0.8f);
            PrinterManager2.getInstance().drawLabelText(46.5f, 17, 50, 16, originStr, "宋体", 24, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});

            if (!TextUtils.isEmpty(pointStr)) {
                PrinterManager2.getInstance().drawLabelText(originDrawW + 46.5f, 32.2f, 50, 14, pointStr, "宋体", 9, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});
            }

            // 计量单位
            String unit = product.getMeasureUnit();
            if (!TextUtils.isEmpty(unit)) {
                // Without a decimal part the unit follows the integer part directly at x 46.5 plus
                // its estimated width.
                PrinterManager2.getInstance().drawLabelText((originDrawW + 46.5f) + (pointStr == null ? 0 : pointStr.length() * 3.8f), 37.8f, 10, 14, unit, "宋体", 3, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});
            }
        }

        //条形码
        String barcode = product.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {
            // The barcode box is 50 by 10 at (48, 4), the same place as on the member label.
            PrinterManager2.getInstance().drawLabelBarCode(48, 4, 50, 10, 20, product.getBarcode(), 3, 0, 3, 0);
        }

        // The generated label and its jobs entry are appended together.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 108 × 58 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);

    }

    /**
     * Type 6 on 90 × 66: the member-price layout shrunk, captions at y 20 with the original price
     * at x 68 and smaller fonts.
     */
    private void drawMemberPriceSmallLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        //商品
        String name = product.getName();
        boolean[] isBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(name)) {
            PrinterManager2.getInstance().drawLabelText(6, 18, 33, 29, name, "宋体", 4.5f, 0, 0, 1, 6, 0, 1, isBoldFont);
        }
        // 会员价:
        boolean[] isBoldFont1 = new boolean[]{false, false, false, false};
        PrinterManager2.getInstance().drawLabelText(42, 20, 10, 5, "会员价:", "宋体", 3, 0, 0, 0, 0, 0, 1, isBoldFont1);

        // 原价:
        PrinterManager2.getInstance().drawLabelText(68, 20, 10, 5, "原价:", "宋体", 3, 0, 0, 0, 0, 0, 1, isBoldFont1);

        String price1 = product.getPrice1();
        if (!TextUtils.isEmpty(price1)) {
            int pointIndex = price1.indexOf(".");
            String originStr = price1;
            String pointStr = null;
            if (pointIndex > 0) {
                originStr = price1.substring(0, pointIndex);
                pointStr = price1.substring(pointIndex);
            }
            // Width estimate is 8.5 per character with no gap term: "12.5" gives 17, so the
            // decimal starts at x 59 and the unit at 59 + 2 × 2.8 = 64.6.
            float originDrawW = (originStr.length() * 8.5f);
            PrinterManager2.getInstance().drawLabelText(42, 27, 50, 14, originStr, "宋体", 15, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});

            if (!TextUtils.isEmpty(pointStr)) {
                PrinterManager2.getInstance().drawLabelText(originDrawW + 42, 35.3f, 50, 14, pointStr, "宋体", 7, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});
            }

            // 计量单位
            String unit = product.getMeasureUnit();
            if (!TextUtils.isEmpty(unit)) {
                PrinterManager2.getInstance().drawLabelText((originDrawW + 42) + (pointStr == null ? 0 : pointStr.length() * 2.8f), 39.4f, 10, 14, unit, "宋体", 2.5f, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});
            }
        }

        String price2 = product.getPrice2();
        if (!TextUtils.isEmpty(price2)) {
            // The unit after the original price is placed 2.1 per character further right: "9.90"
            // gives 8.4, so the unit starts at x 76.4.
            float drawW = price2.length() * 2.1f;
            PrinterManager2.getInstance().drawLabelText(68, 23, 30, 14, price2, "宋体", 4, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});

            // 计量单位
            String unit = product.getMeasureUnit();
            if (!TextUtils.isEmpty(unit)) {
                PrinterManager2.getInstance().drawLabelText(68 + drawW, 24.8f, 10, 14, unit, "宋体", 2f, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});
            }
        }

        //条形码
        String barcode = product.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {
            // The barcode box is 45 by 10 at (39, 5).
            PrinterManager2.getInstance().drawLabelBarCode(39, 5, 45, 10, 20, product.getBarcode(), 3, 0, 3, 0);
        }

        // The generated label and its jobs entry are appended together.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 90 × 66 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);
    }

    /**
     * Type 7 on 90 × 66: same name, price, unit and barcode placement as the small member label,
     * with one retail caption and no original price.
     */
    private void drawRetailSmallLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        //商品
        String name = product.getName();
        boolean[] isBoldFont = new boolean[]{false, false, false, false};
        if (!TextUtils.isEmpty(name)) {
            PrinterManager2.getInstance().drawLabelText(6, 18, 33, 29, name, "宋体", 4.5f, 0, 0, 1, 6, 0, 1, isBoldFont);
        }
        // 零售价/散称价:
        String retailPriceKey = "零售价/散称价:";
        boolean[] isBoldFont1 = new boolean[]{false, false, false, false};
        PrinterManager2.getInstance().drawLabelText(42, 20, 33, 5, retailPriceKey, "宋体", 3, 0, 0, 0, 0, 0, 1, isBoldFont1);

        String price1 = product.getPrice1();
        if (!TextUtils.isEmpty(price1)) {
            int pointIndex = price1.indexOf(".");
            String originStr = price1;
            String pointStr = null;
            if (pointIndex > 0) {
                originStr = price1.substring(0, pointIndex);
                pointStr = price1.substring(pointIndex);
            }
            // Width estimate is 8.5 per character: "25.80" gives 17, so the decimal starts at x 59
            // and the unit at 59 + 3 × 2.8 = 67.4.
            float originDrawW = (originStr.length() * 8.5f);
            PrinterManager2.getInstance().drawLabelText(42, 27, 50, 14, originStr, "宋体", 15, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});

            if (!TextUtils.isEmpty(pointStr)) {
                PrinterManager2.getInstance().drawLabelText(originDrawW + 42, 35.3f, 50, 14, pointStr, "宋体", 7, 0, 0, 0, 0, 0, 1, new boolean[]{false, false, false, false});
            }

            // 计量单位
            String unit = product.getMeasureUnit();
            if (!TextUtils.isEmpty(unit)) {
                PrinterManager2.getInstance().drawLabelText((originDrawW + 42) + (pointStr == null ? 0 : pointStr.length() * 2.8f), 39.4f, 10, 14, unit, "宋体", 2.5f, 0, 0, 0, 0, 0, 1, new boolean[]{true, false, false, false});
            }
        }

        //条形码
        String barcode = product.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {
            // The barcode box matches the small member label at (39, 5).
            PrinterManager2.getInstance().drawLabelBarCode(39, 5, 45, 10, 20, product.getBarcode(), 3, 0, 3, 0);
        }

        // The generated label and its jobs entry are appended together.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 90 × 66 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);
    }

    /**
     * Lays out type 8 on 60 × 80: centred bold name and large discount text, sale and promotion
     * prices with captions on the left, a QR code on the right and the store name at the bottom,
     * all shifted by startTop.
     */
    private void drawPromotionLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        // As on the other 60 × 80 labels, elements move up 3 units unless the link name contains
        // B3S_P.
        float startTop = 3;
        if (isB3sPrinter()) {
            startTop = 0;
        }

        //商品
        String name = product.getName();
        boolean[] isBoldFont = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(name)) {
            PrinterManager2.getInstance().drawLabelText(0, 28 - startTop, 60, 10, name, "宋体", 4, 0, 1, 0, 4, 0, 1, isBoldFont);
        }

        //X折
        String discount = product.getDiscount();
        boolean[] isBold1 = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(discount)) {
            // The discount text is drawn in size 16 across the full 60-unit width, centred by the
            // same alignment value as the name.
            PrinterManager2.getInstance().drawLabelText(0, 32 - startTop, 60, 16, discount, "宋体", 16, 0, 1, 0, 6, 0, 1, isBold1);
        }

        //售价
        String price2 = "售价:";
        boolean[] isBold2 = new boolean[]{true, false, false, false};
        PrinterManager2.getInstance().drawLabelText(5, 50 - startTop, 20, 4, price2, "宋体", 3.5f, 0, 0, 0, 6, 0, 1, isBold2);
        //正式价格
        String formalPrice = product.getSalePrice();
        if (!TextUtils.isEmpty(formalPrice)) {
            PrinterManager2.getInstance().drawLabelText(5, 53.5f - startTop, 25, 7, formalPrice, "宋体", 7, 0, 0, 0, 6, 0, 1, isBold2);
            // Length of the 0.5-thick line drawn across the sale price follows the price's length:
            // 4 characters gives 18, 5 gives 21, any other length 25.
            float aw = 25;
            if (formalPrice.length() == 4) {
                aw = 18;
            } else if (formalPrice.length() == 5) {
                aw = 21;
            }

            PrinterManager2.getInstance().drawLabelLine(5, 57 - startTop, aw, (float) 0.5, 0, 1, new float[0]);
        }
        //活动价
        String activityPrice = "促销价:";
        // The promotion caption is always drawn; its price below it only when present.
        PrinterManager2.getInstance().drawLabelText(5, 61 - startTop, 20, 4, activityPrice, "宋体", 3.5f, 0, 0, 0, 6, 0, 1, isBold2);
        //活动价格
        String aPrice = product.getPromotionPrice();
        if (!TextUtils.isEmpty(aPrice)) {
            PrinterManager2.getInstance().drawLabelText(5, 64.5f - startTop, 25, 7, aPrice, "宋体", 7, 0, 0, 0, 6, 0, 1, isBold2);
        }

        //二维码
        String barcode = product.getQrCode();
        if (!TextUtils.isEmpty(barcode)) {
            // The QR code is a 20 by 20 box at x 34, level with the sale caption.
            PrinterManager2.getInstance().drawLabelQrCode(34, 50 - startTop, 20, 20, product.getQrCode(), 7 + 24, 0);
        }

        //门店
        String leftBottomContent2 = product.getStoreName();
        boolean[] isBold4 = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(leftBottomContent2)) {
            // Store name spans the full width at y 73 less startTop.
            PrinterManager2.getInstance().drawLabelText(0, 73 - startTop, 60, 6, leftBottomContent2, "宋体", 3, 0, 1, 0, 6, 0, 1, isBold4);
        }

        // The generated label and its jobs entry are appended together.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 60 × 80 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);
    }

    /**
     * Lays out type 9 on 60 × 80: centred bold name, one fixed-price caption and price on one
     * line, a centred 24 by 24 QR code and the store name at the bottom.
     */
    private void drawFixedPriceLabel(@NonNull PriceLabelProduct product, int pageOrientation, float labelW, float labelH, int quantity, float printMultiple, int printQuantity, ArrayList<String> data, ArrayList<String> jobs) {

        PrinterManager2.getInstance().drawEmptyLabel(labelW, labelH, pageOrientation, "");

        // Elements move up 3 units unless the link name contains B3S_P, as on the other 60 × 80
        // labels.
        float startTop = 3;
        if (isB3sPrinter()) {
            startTop = 0;
        }

        //商品
        String name = product.getName();
        boolean[] isBoldFont = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(name)) {
            PrinterManager2.getInstance().drawLabelText(0, 28 - startTop, 60, 10, name, "宋体", 4, 0, 1, 0, 4, 0, 1, isBoldFont);
        }

        //一口价:
        String price2 = "一口价:";
        // The caption box starts at y 38 and the size 12 price box at y 34, so both share one
        // line.
        PrinterManager2.getInstance().drawLabelText(5, 38 - startTop, 12, 5, price2, "宋体", 3, 0, 0, 2, 6, 0, 1, new boolean[]{true, false, false, false});

        //一口价格
        String oPrice = product.getFixedPrice();
        if (!TextUtils.isEmpty(oPrice)) {
            PrinterManager2.getInstance().drawLabelText(17, 34 - startTop, 40, 10, oPrice, "宋体", 12, 0, 0, 2, 6, 0, 1, new boolean[]{true, false, false, false});
        }

        //二维码
        String barcode = product.getQrCode();
        if (!TextUtils.isEmpty(barcode)) {
            // The QR code is placed at x 18, centring its 24-unit width on the 60-unit label.
            PrinterManager2.getInstance().drawLabelQrCode(18, 47 - startTop, 24, 24, product.getQrCode(), 7 + 24, 0);
        }

        //门店
        String leftBottomContent2 = product.getStoreName();
        boolean[] isBold4 = new boolean[]{true, false, false, false};
        if (!TextUtils.isEmpty(leftBottomContent2)) {
            // Store name spans the full width at y 73 less startTop.
            PrinterManager2.getInstance().drawLabelText(0, 73 - startTop, 60, 6, leftBottomContent2, "宋体", 3, 0, 1, 0, 6, 0, 1, isBold4);
        }

        // The generated label and its jobs entry are appended together.
        byte[] printStr = PrinterManager2.getInstance().generateLabelJson();
        data.add(new String(printStr));

        // Same image-processing JSON as the other label types, with this label's 60 × 80 size.
        String printerImageProcessingInfo = "{" +
                "  \"printerImageProcessingInfo\": {" +
                "    \"orientation\":" + pageOrientation + "," +
                "   \"margin\": [" +
                "      0," +
                "      0," +
                "      0," +
                "      0" +
                "    ]," +
                "    \"printQuantity\": " + printQuantity + "," +
                "    \"horizontalOffset\": 0," +
                "    \"verticalOffset\": 0," +
                "    \"width\":" + labelW + "," +
                "   \"height\":" + labelH + "," +
                "\"printMultiple\":" + printMultiple + "," +
                "  \"epc\": \"\"" +
                "  }" +
                "}";
        jobs.add(printerImageProcessingInfo);
    }

    /**
     * 是不是b3s的打印机
     *
     * @return 连接名包含 B3S_P 时为 true
     */
    private static boolean isB3sPrinter() {
        // The stored link name is read on every call, so a change of printer takes effect on the
        // next label; a null name counts as not B3S, and the match is case-sensitive.
        final String b3SIdentification = "B3S_P";
        String bluetoothLinkName = PreferenceUtil.getBluetoothLinkName();

        return (bluetoothLinkName != null && bluetoothLinkName.contains(b3SIdentification));
    }

    //--------------------------二维码条码打印 end---------------

    // 获取错误代码的中文描述
    private static String getErrorMessage(int errorCode) {
        // Passes the printer's error code straight to the status table, so errors and statuses
        // share one set of texts.
        return getStatusText(errorCode);
    }

    // 获取状态描述
    private static String getStatusText(int status) {
        // Maps codes 1 to 31 to fixed texts; any other code, including 0 and negatives, falls to
        // the default.
        switch (status) {
            case 1:
                return "盒盖打开";
            case 2:
                return "缺纸";
            case 3:
                return "电量不足";
            case 4:
                return "电池异常";
            case 5:
                return "手动停止";
            case 6:
                return "数据错误";
            case 7:
                return "温度过高";
            case 8:
                return "出纸异常";
            case 9:
                return "正在打印";
            case 10:
                return "没有检测到打印头";
            case 11:
                return "环境温度过低";
            case 12:
                return "打印头未锁紧";
            case 13:
                return "未检测到碳带";
            case 14:
                return "不匹配的碳带";
            case 15:
                return "用完的碳带";
            case 16:
                return "不支持的纸张类型";
            case 17:
                return "纸张类型设置失败";
            case 18:
                return "打印模式设置失败";
            case 19:
                return "设置浓度失败";
            case 20:
                return "写入rfid失败";
            case 21:
                return "边距设置失败";
            case 22:
                return "通讯异常";
            case 23:
                return "打印机连接断开";
            case 24:
                return "画板参数错误";
            case 25:
                return "旋转角度错误";
            case 26:
                return "json参数错误";
            case 27:
                return "出纸异常(B3S)";
            case 28:
                return "检查纸张类型";
            case 29:
                return "RFID标签未进行写入操作";
            case 30:
                return "不支持浓度设置";
            case 31:
                return "不支持的打印模式";
            // An unknown code yields an empty message, so the caller still receives the raw code
            // but no text.
            default:
                return "";
        }
    }

}
