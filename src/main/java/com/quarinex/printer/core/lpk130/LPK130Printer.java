/*
 * Drives an LPK130 receipt printer over Bluetooth through LpkPrinterDriver and reports results to
 * a PrintStatusCallback and to registered ConnectionCallbacks. Each print job is queued on one
 * lazily created single-thread executor, which reconnects to the address stored in PreferenceUtil,
 * checks printer status, writes ESC-style commands and then polls status before reporting. Results
 * from worker threads reach the registered callback through sendMessage and a main-looper Handler.
 * Connection state is worked out from the driver's shared socket and the stored address, never
 * cached. A broadcast receiver reconnects or disconnects as the phone's Bluetooth adapter turns on
 * or off. initPrinter must run first, because it creates the driver and supplies the Context the
 * receiver needs.
 */
package com.quarinex.printer.core.lpk130;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import printerdriver.BluetoothSocketHolder;
import printerdriver.LpkPrinterDriver;

import com.google.gson.Gson;
import com.gprinter.command.EscCommand;
import com.quarinex.component.util.LogUtil;
import com.quarinex.component.util.QrCodeBuilder;
import com.quarinex.printer.base.PrinterStatus;
import com.quarinex.printer.base.model.LocationType;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.base.model.PrintContent;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.printer.utils.PrintBitmapUtils;
import com.quarinex.printer.utils.PrintResultCallback;

import id.ConnectionCallback;
import id.PrinterActions;
import id.Printer;
import id.PrintStatusCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import printerhelper.BarcodeBuilder;
import printerhelper.EscCommandBuilder;
import prefs.PreferenceUtil;

/**
 * Most Printer overloads either run a job on the worker thread or hand off to PrinterActions;
 * several are left with empty bodies.
 */
public class LPK130Printer implements Printer {

    /**
     * The single result listener; it is read on the main thread when each queued message is
     * handled, so replacing it changes who hears about jobs already in flight.
     */
    private PrintStatusCallback printerCallback;
    /**
     * Driver instance; destroyPrinter sets it to null, and every job checks for null when it
     * starts.
     */
    private LpkPrinterDriver lpk130;
    /**
     * Non-null exactly while registered; registerBOperationReceiver uses it to avoid registering
     * twice.
     */
    private BroadcastReceiver mBOperationReceiver = null;
    private Context mContext;

    /**
     * Listeners for connection changes, kept free of duplicates by
     * registerPrinterConnectionCallback.
     */
    private Vector<ConnectionCallback> printerConnectionCallback = new Vector<>();
    /**
     * Created on demand by getExecutorService and thrown away by shutdownExecutor, so jobs run one
     * at a time in submission order.
     */
    private ExecutorService singleExecutorService;

    @Override
    public void initPrinter(Context context) {
        mContext = context;
        // Keeps an existing driver, so calling initPrinter twice does not replace a connection
        // that is already open.
        if (lpk130 == null) {
            lpk130 = new LpkPrinterDriver();
        }
        registerBOperationReceiver();
    }

    @Override
    public boolean isInit() {
        return false;
    }

    @Override
    public void initUse(Context context) {

    }

    @Override
    public void changePrinter(String address) {
        // Only closes the current link; the next job reconnects to whatever address PreferenceUtil
        // holds at that time.
        getExecutorService().execute(() -> {
            disconnect();
        });
    }

    @Override
    public void checkPrinterConnection() {
        LogUtil.debug("LPK130Printer checkPrinterConnection");
        // When already connected, the listeners are told at once on the calling thread; otherwise
        // connect runs on the worker and notifies them itself.
        if (isConnected()) {
            nofityConnectionStatus();
            return;
        }
        getExecutorService().execute(() -> {
            connect(PreferenceUtil.getBluetoothAddress());
        });
    }

    @Override
    public void checkPrinter(ConnectionCallback printerCallback) {
        PrinterActions.checkPrinter(this, printerCallback);
    }

    /**
     * Counts as connected only when the socket exists, reports itself connected, and its remote
     * address equals the stored address, so changing the stored address makes this false without
     * closing anything.
     */
    public boolean isConnected() {
        boolean result = false;
        try {
            // 通过反射读取驱动持有的蓝牙 socket
            Field connectBluetoothLock = BluetoothSocketHolder.class.getDeclaredField("socket");
            connectBluetoothLock.setAccessible(true);
            // The field is static, so the class object passed here is ignored; any reflection
            // failure is logged and the result stays false.
            BluetoothSocket bluetoothSocket = (BluetoothSocket) connectBluetoothLock.get(BluetoothSocketHolder.class);
            String address = PreferenceUtil.getBluetoothAddress();
            String socketAddress = "";
            if (bluetoothSocket != null && bluetoothSocket.getRemoteDevice() != null) {
                socketAddress = bluetoothSocket.getRemoteDevice().getAddress();
            }
            LogUtil.debug(String.format("PrinterPreferencesUtils.getBluetoothAddress()=%s\nbluetoothSocket.getRemoteDevice().getAddress()=%s", address, socketAddress));
            boolean addressEquals = TextUtils.equals(address, socketAddress);
            result = bluetoothSocket != null && addressEquals && bluetoothSocket.isConnected();
        } catch (Exception e) {
            LogUtil.error("LPK130Printer isConnected error", e);
        }
        LogUtil.debug("LPK130Printer isConnected result=" + result);
        return result;
    }

    @Override
    public void destroyPrinter() {
        // The executor is shut down first, interrupting a running job and dropping queued ones,
        // before the link is closed on the calling thread.
        shutdownExecutor();
        disconnect();
        unregisterBOperationReceiver();
        lpk130 = null;
    }

    @Override
    public void cutPager() {

    }

    @Override
    public void lineWarp(int line) throws RemoteException {
        // The Bluetooth and address checks run on the caller; a failure here means no job is
        // queued.
        if (!checkBluetooth()) {
            return;
        }
        getExecutorService().execute(() -> {
            if (lpk130 == null) {
                return;
            }
            try {
                // Opens the link if needed, then feeds the given number of lines; no success
                // message is sent, only failures with the stack trace text.
                connect(PreferenceUtil.getBluetoothAddress());

                if (!isConnected()) {
                    return;
                }

                lpk130.feedLines(line);

            } catch (Exception e) {
                StringWriter str = new StringWriter();
                PrintWriter pw = new PrintWriter(str, true);
                e.printStackTrace(pw);
                sendMessage(MSG_FAILURE, str.toString());
                e.printStackTrace();
            }
        });
    }

    @Override
    public void reset() {

    }

    @Override
    public void printText(Context context, List<PrintBean> list) {
        // Prints a list of receipt rows after checking that the printer is ready; all printer I/O
        // happens on the worker thread.
        if (!checkBluetooth()) {
            return;
        }
        getExecutorService().execute(() -> {
            if (lpk130 == null) {
                return;
            }
            try {
                connect(PreferenceUtil.getBluetoothAddress());

                if (!isConnected()) {
                    return;
                }
                PrinterStatus status;
                status = readPrinterRealTimeStatus();

                // Keeps clearing the buffer and re-reading once a second for as long as the
                // printer reports BUSY; the loop has no upper limit.
                while (status == PrinterStatus.BUSY) {
                    lpk130.clearBuffer();
                    Thread.sleep(1000);
                    status = readPrinterRealTimeStatus();
                }
                // Cover open and paper out clear the buffer before disconnecting, ERROR only
                // disconnects; FEEDING, NORMAL and UNKNOWN_ERROR all go on to print.
                if (status == PrinterStatus.COVER_OPEN) {
                    lpk130.clearBuffer();
                    disconnect();
                    sendMessage(MSG_FAILURE, "");
                    return;
                }
                if (status == PrinterStatus.PAPER_OUT) {
                    lpk130.clearBuffer();
                    disconnect();
                    sendMessage(MSG_FAILURE, "");
                    return;
                }
                if (status == PrinterStatus.ERROR) {
                    disconnect();
                    sendMessage(MSG_FAILURE, "");
                    return;
                }
                // Resets mode settings and empties the buffer so nothing left from earlier jobs
                // mixes into this receipt.
                lpk130.resetPrinter();
                lpk130.clearBuffer();
                print(list);
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(MSG_FAILURE, "" + e.getMessage());
            }
        });
    }

    /**
     * Writes each row with its own line spacing, font and alignment, then feeds paper and waits
     * for the printer to finish before reporting success or failure; a null list does nothing and
     * sends no message.
     */
    private void print(List<PrintBean> beans) {
        if (lpk130 == null) {
            return;
        }
        // A text width of 50 is treated as the narrow paper size; it picks shorter rules and lower
        // barcode length limits.
        boolean isNarrow = PrinterConfig.getTextWidth() == 50;
        if (beans != null) {
            for (PrintBean bean : beans) {
                try {
                    // The reset before every row stops one row's size, bold or alignment from
                    // carrying into the next.
                    lpk130.resetPrinter();
                    lpk130.clearBuffer();
                    //设置行间距
                    int lineSpace = PrinterConfig.getPrintLineSpace();
                    if (bean.getLineSpace() == 1) {
                        if(PrinterConfig.isEnableGoodsLineSpace()){
                            // Scales the configured goods spacing by 45 and truncates to an int; a
                            // configured value of 2 gives 90 dots. When goods spacing is off, rows
                            // flagged with line space 1 get a fixed 80.
                            lineSpace = (new BigDecimal(45)).multiply(new BigDecimal(PrinterConfig.getPrintGoodsLineSpace())).intValue();
                        } else{
                            lineSpace = 80;
                        }
                    }
                    lpk130.setLineSpacing(lineSpace);

                    //设置分割线
                    if (TextUtils.equals(bean.getLineType(), "1")) {
                        // The narrow rule has 31 dashes and the wide one 47, sized to fill one
                        // printed line on each paper width.
                        if (isNarrow) {
                            lpk130.printLine("-------------------------------");
                        } else {
                            lpk130.printLine("-----------------------------------------------");
                        }
                    } else if (TextUtils.equals(bean.getLineType(), "2")) {
                        // Type 2 is the same rule printed with zero line spacing, so it sits tight
                        // against the row above.
                        lpk130.setLineSpacing(0);
                        if (isNarrow) {
                            lpk130.printLine("-------------------------------");
                        } else {
                            lpk130.printLine("-----------------------------------------------");
                        }
                    } else {
                        //设置文字大小
                        if (TextUtils.equals(bean.getSize(), "100")) {
                            // Size "100" uses the builder's fivefold zoom, "2" doubles both
                            // directions, and any other value, null included, prints at normal
                            // size.
                            lpk130.writeBytes(EscCommandBuilder.characterSizeCommand(EscCommand.WIDTH_ZOOM.MUL_5, EscCommand.HEIGHT_ZOOM.MUL_5));
                        } else if (TextUtils.equals("2", bean.getSize())) {
                            lpk130.setCharacterSize(2, 2);
                        } else {
                            lpk130.setCharacterSize(1, 1);
                        }
                        //设置是否加粗
                        lpk130.setBold((byte) (TextUtils.equals(bean.getBold(), "0") ? 0 : 1));
                        //对齐方式
                        if ("".equals(bean.getLocate())) {
                            lpk130.setAlignment(0);
                        } else if ("".equals(bean.getLocate())) {
                            lpk130.setAlignment(1);
                        } else if ("".equals(bean.getLocate())) {
                            lpk130.setAlignment(2);
                        }

                        //实际开始打印
                        if (bean.getBitmap() != null) {
                            lpk130.writeBytes(PrintBitmapUtils.bitmapToEscBytes(bean.getBitmap()));
                        } else if (!TextUtils.isEmpty(bean.getImgUrl())) {
                            lpk130.printImage(PrintBitmapUtils.downloadBitmap(bean.getImgUrl()), 0);
                        } else if (!TextUtils.isEmpty(bean.getBarcode())) {
                            // Bar type "2" prints a one-dimensional barcode and every other type a
                            // QR code sized from the row's width and height.
                            if (TextUtils.equals("2", bean.getBarType())) {
                                // Digit-only codes, with an optional leading minus, use the
                                // printer's own barcode command at height 80; any other text is
                                // drawn as a barcode bitmap.
                                if (isAllNum(bean.getBarcode())) {
                                    lpk130.writeBytes(BarcodeBuilder.barcodeCommand("" + bean.getBarcode(), 80, getPWidthByLength(bean.getBarcode().length()), 0));
                                } else {
                                    lpk130.printImage(PrintBitmapUtils.createBarcodeBitmap(bean.getBarcode()), 0);
                                }
                            } else {
                                lpk130.printImage(QrCodeBuilder.createQrCode(bean.getBarcode(), bean.getWidthQR(), bean.getHeightQR()), 0);
                                // The newline after the QR image moves the next row below it.
                                lpk130.printText("\n");
                            }

                        } else if (!TextUtils.isEmpty(bean.getContent())) {
                            String content = bean.getContent();
                            String reg = "";
                            Pattern p = Pattern.compile(reg);
                            Matcher m = p.matcher(content);
                            if (m.matches() && m.groupCount() > 1) {
                                String large = m.group(1);
                                String normal = m.group(2);
                                String small = "";
                                if (m.groupCount() > 2)
                                    small = m.group(3);
                                // The first and last segments print with every mode flag off, and
                                // the middle segment with bold, double height and double width on.
                                lpk130.writeBytes(formatBold(EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF));
                                lpk130.writeBytes(large.getBytes(""));
                                lpk130.writeBytes(formatBold(EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF));
                                lpk130.writeBytes(normal.getBytes(""));
                                String sFontV2 = small + "\r\n";
                                lpk130.writeBytes(formatBold(EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF));
                                lpk130.writeBytes(sFontV2.getBytes(""));
                            } else {
                                // Content that does not match is printed as one line with the
                                // row's current settings.
                                lpk130.printLine(bean.getContent());
                            }
                        }
                    }


                    //设置空行
                    if (!TextUtils.isEmpty(bean.getSpace()) && !TextUtils.equals("0", bean.getSpace())) {
                        // A space value that is not a number still feeds one line; "0" and empty
                        // feed none.
                        int i;
                        try {
                            i = Integer.valueOf(bean.getSpace());
                        } catch (NumberFormatException e) {
                            i = 1;
                        }
                        lpk130.feedLines(i);
                    }
                } catch (Exception e) {
                    // An error on any row is reported and stops the job, skipping the remaining
                    // rows, the final feed and the status poll.
                    e.printStackTrace();
                    reportResult("" + e.getMessage());
                    sendMessage(MSG_FAILURE, "" + e.getMessage());
                    return;
                }
            }

            try {
                // The closing feed of 5 lines moves the last row past the tear edge; if it fails,
                // this is only reported and the status poll still runs.
                lpk130.feedLines(5);
            } catch (Exception e) {
                reportResult("走纸并打印出错:" + e.getMessage());
            }

            reportResult("打印命令输入完成:" + new Gson().toJson(beans));
            if(PrinterConfig.getPrintBrand() == PrintBrand.ZIJIANG){
                try {
                    // For the ZIJIANG brand the thread waits 8 seconds before polling, giving the
                    // printer time to empty its buffer.
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            looperPrinterStatus(lpk130);

        }
    }

    /**
     * Builds a three-byte ESC ! print mode command whose last byte gets 0x08 for bold, 0x10 for
     * height, 0x20 for width and 0x80 for line. Bold and height on with the others off gives 0x18.
     */
    private byte[] formatBold(EscCommand.ENABLE bold, EscCommand.ENABLE heigth, EscCommand.ENABLE width, EscCommand.ENABLE line) {
        byte cn = 0x00;
        if (bold == EscCommand.ENABLE.ON) {
            cn |= 0x08;
        }
        if (heigth == EscCommand.ENABLE.ON) {
            cn |= 0x10;
        }
        if (width == EscCommand.ENABLE.ON) {
            cn |= 0x20;
        }

        byte[] boldFont = new byte[]{0x1b, 0x21, cn};

        if (line == EscCommand.ENABLE.ON) {
            boldFont = new byte[]{0x1b, 0x21, (byte) (cn | 0x80)};
        }
        return boldFont;
    }

    /**
     * Polls the finish status once a second until it reads NORMAL, then checks the real-time
     * status once and sends exactly one success or failure message.
     */
    private void looperPrinterStatus(LpkPrinterDriver lpkPrinterDriver) {

        PrinterStatus status = readPrinterFinishStatus();
        long startTime = System.currentTimeMillis();
        while (status != PrinterStatus.NORMAL) {
            long period = System.currentTimeMillis() - startTime;
            // The 5-second limit is tested only between reads, and each read can block for up to
            // 30 seconds, so one failing job can take much longer than 5 seconds.
            if (period > 5000) {
                // A lost link is reported without calling disconnect; any other lasting non-normal
                // status closes the link first.
                if (!isConnected()) {
                    //连接断开
                    sendMessage(MSG_FAILURE, "");
                    return;
                } else if (status == PrinterStatus.PAPER_OUT) {
                    disconnect();
                    sendMessage(MSG_FAILURE, "");
                    return;
                } else {
                    disconnect();
                    sendMessage(MSG_FAILURE, "");
                    return;
                }
            }

            SystemClock.sleep(1000);
            status = readPrinterFinishStatus();
        }

        if (isConnected()) {
            status = readPrinterRealTimeStatus();
            if (status == PrinterStatus.PAPER_OUT) {
                disconnect();
                sendMessage(MSG_FAILURE, "");
            } else if (status == PrinterStatus.ERROR) {
                disconnect();
                sendMessage(MSG_FAILURE, "");
            } else {
                sendMessage(MSG_SUCCESS, "");
            }
        } else {
            disconnect();
            sendMessage(MSG_FAILURE, "");
        }
    }

    /**
     * Sends a status query and waits up to 30 seconds for a one-byte reply; no reply maps to
     * UNKNOWN_ERROR.
     */
    private PrinterStatus readPrinterFinishStatus() {
        byte[] size = new byte[]{0x1d, 0x72, 0x01};
        lpk130.writeBytes(size);
        byte[] readLine = new byte[1];
        boolean result = lpk130.readBytes(readLine, 1, 30000);
        if (!result) {
            return PrinterStatus.UNKNOWN_ERROR;
        }
        PrinterStatus status;
        if (readLine[0] == 0) {
            status = PrinterStatus.NORMAL;
        } else if ((readLine[0] & 0x03) > 0) {
            status = PrinterStatus.NORMAL;
        } else if ((readLine[0] & 0x0C) > 0) {
            status = PrinterStatus.PAPER_OUT;
        } else {
            status = PrinterStatus.UNKNOWN_ERROR;
        }
        LogUtil.info("" + (int) readLine[0] + " -- " + status.getMessage());
        return status;
    }

    /**
     * Sends the real-time status query and waits up to 10 seconds for one byte; no reply maps to
     * UNKNOWN_ERROR.
     */
    private PrinterStatus readPrinterRealTimeStatus() {
        byte[] size = new byte[]{0x10, 0x04, 0x02};
        lpk130.writeBytes(size);
        byte[] readLine = new byte[1];
        boolean result = lpk130.readBytes(readLine, 1, 10000);
        if (!result) {
            return PrinterStatus.UNKNOWN_ERROR;
        }
        PrinterStatus status;
        // The exact value 0x16 is tested first because it has the 0x04 bit set and would otherwise
        // read as COVER_OPEN; after that the first set bit wins, so 0x24 reads as COVER_OPEN and
        // 0x12 as NORMAL.
        if (readLine[0] == 0x16) {
            status = PrinterStatus.BUSY;
        } else if ((readLine[0] & 0x04) > 0) {
            status = PrinterStatus.COVER_OPEN;
        } else if ((readLine[0] & 0x08) > 0) {
            status = PrinterStatus.FEEDING;
        } else if ((readLine[0] & 0x20) > 0) {
            status = PrinterStatus.PAPER_OUT;
        } else if ((readLine[0] & 0x40) > 0) {
            status = PrinterStatus.ERROR;
        } else {
            status = PrinterStatus.NORMAL;
        }
        LogUtil.info("" + (int) readLine[0] + " -- " + status.getMessage());
        return status;
    }

    /**
     * True only when the whole string is digits with an optional leading minus; an empty string is
     * false.
     */
    private boolean isAllNum(String mStr) {
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        Matcher matcher = pattern.matcher(mStr);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the module width for the barcode command: a 30-digit code on narrow paper gets 1, and
     * 20 digits get 2, keeping long codes within the paper.
     */
    private int getPWidthByLength(int length) {
        if (PrinterConfig.getTextWidth() == 50) {
            return length > 25 ? 1 : 2;
        } else {
            return length > 32 ? 1 : 2;
        }
    }


    @Override
    public void printText(final String text) {

        // Runs on an io thread and sends the text, left aligned and not bold at size 24, to
        // whatever printer PrinterConfig returns, which need not be this one; the emitted value is
        // thrown away on the main thread.
        Observable.just(text).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(String bitmap) throws Exception {
                PrinterConfig.getPrinter().printText(text, LocationType.LEFT, false, 24);
                return Observable.just(1);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
    }

    @Override
    public void printText(List<PrintContent> list) {
    }

    @Override
    public void printText(List list, PrintStatusCallback callback) {
        PrinterActions.printText(this, list, callback);
    }

    @Override
    public void printText(String text, LocationType direction) {
        // Delegates with bold off.
        printText(text, direction, false);
    }

    @Override
    public void printText(String text, LocationType direction, boolean isBold) {
        // Delegates with text size 24.
        printText(text, direction, isBold, 24);
    }

    @Override
    public void printText(String text, LocationType direction, boolean isBold, int textSize) {
        // Failures on this path also go to this callback, built with a null argument, as well as
        // to the registered one.
        PrintResultCallback printResultCallback = new PrintResultCallback(null);
        if (!checkBluetooth()) {
            return;
        }
        getExecutorService().execute(() -> {

            if (lpk130 == null) {
                return;
            }

            try {

                connect(PreferenceUtil.getBluetoothAddress());

                if (!isConnected()) {
                    printResultCallback.onFailure(-1,"");
                    return;
                }

                lpk130.resetPrinter();
                // Alignment is matched by enum name: LEFT is 0, CENTER 1 and RIGHT 2; any other
                // value keeps the alignment the reset left. A null direction throws inside the try
                // and is reported as a failure.
                if (LocationType.LEFT.name().equals(direction.name())) {
                    lpk130.setAlignment(0);
                } else if (LocationType.CENTER.name().equals(direction.name())) {
                    lpk130.setAlignment(1);
                } else if (LocationType.RIGHT.name().equals(direction.name())) {
                    lpk130.setAlignment(2);
                }
                lpk130.setBold((byte) (isBold ? 1 : 0));
                lpk130.printLine(text);
                // Feeds 10 lines after the text; success is sent once the commands are written,
                // without reading printer status.
                lpk130.feedLines(10);

                sendMessage(MSG_SUCCESS, "");
                reportResult("" + text);

            } catch (Exception e) {
                reportResult("" + e.getMessage());
                StringWriter str = new StringWriter();
                PrintWriter pw = new PrintWriter(str, true);
                e.printStackTrace(pw);
                sendMessage(MSG_FAILURE, str.toString());
                printResultCallback.onFailure(-1,"打印出现异常："+str.toString());
                e.printStackTrace();
            }
        });


    }

    @Override
    public void printQRCode(String url) {
        if (!checkBluetooth()) {
            return;
        }
        getExecutorService().execute(() -> {
            if (lpk130 == null) {
                return;
            }
            try {
                connect(PreferenceUtil.getBluetoothAddress());

                if (!isConnected()) {
                    return;
                }
                // The QR image is always 350 by 350; no paper feed or success message follows it.
                lpk130.printImage(PrintBitmapUtils.createQrCode(url, 350, 350), 0);
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(MSG_FAILURE, "" + e.getMessage());
            }
        });
    }

    @Override
    public void printBarCode(String barCode, int width, int height) throws Exception {
        if (!checkBluetooth()) {
            return;
        }
        getExecutorService().execute(() -> {
            if (lpk130 == null) {
                return;
            }
            try {

                connect(PreferenceUtil.getBluetoothAddress());

                if (!isConnected()) {
                    return;
                }
                lpk130.resetPrinter();
                lpk130.clearBuffer();
                // An empty code returns after the reset without feeding paper or sending any
                // message.
                if (TextUtils.isEmpty(barCode)) {
                    return;
                }
                // Codes longer than 15 characters on narrow paper or 28 on wide paper take the
                // long-code path: digits use the barcode command at height 120, other text a
                // bitmap. A 20-digit code on narrow paper gets module width 2.
                if (barcodeOutOfWidth(barCode)) {
                    if (isAllNum(barCode)) {
                        lpk130.writeBytes(BarcodeBuilder.barcodeCommand("" + barCode, 120, getPWidthByLength(barCode.length()), 0));
                    } else {
                        lpk130.printImage(PrintBitmapUtils.createBarcodeBitmap(barCode), 0);
                    }
                } else {
                    // Shorter codes use the driver's barcode call with width 1 and height 80.
                    lpk130.printBarcode(barCode, 1, 80, 0);
                }
                lpk130.feedLines(3);
            } catch (
                    Exception e) {
                StringWriter str = new StringWriter();
                PrintWriter pw = new PrintWriter(str, true);
                e.printStackTrace(pw);
                sendMessage(MSG_FAILURE, str.toString());
                e.printStackTrace();
            }

        });
    }

    @Override
    public void printBarCode(String barCode, int width, int height, int hri) throws Exception {

    }

    @Override
    public void printBarCode(String barCode, int width, int height, int hriFont, int hri) throws Exception {

    }

    @Override
    public void printLabel(Bitmap bitmap) {
        PrinterActions.printLabel(this, bitmap);
    }

    @Override
    public void printQRCode(String barCode, int width, int height) throws RemoteException {

    }

    @Override
    public void printFullLine() throws RemoteException {

    }

    @Override
    public void printImaginaryLine() throws RemoteException {

    }

    @Override
    public void printBitmap(Context context, Bitmap orignBitmap) {
        PrintResultCallback printResultCallback = new PrintResultCallback(null);
        // A null or recycled bitmap is rejected at once, before any Bluetooth check or thread
        // switch.
        if (orignBitmap == null || orignBitmap.isRecycled()) {
            printResultCallback.onFailure(-1,"bitmap是null");
            return;
        }
        if (!checkBluetooth()) {
            return;
        }
        getExecutorService().execute(() -> {
            if (lpk130 == null) {
                return;
            }
            try {
                connect(PreferenceUtil.getBluetoothAddress());

                if (!isConnected()) {
                    printResultCallback.onFailure(-1,"");
                    return;
                }

                lpk130.resetPrinter();
                lpk130.clearBuffer();
                // Prints the image and feeds 5 lines; no success message is sent on this path.
                lpk130.printImage(orignBitmap, 0);
                lpk130.feedLines(5);

                byte[] bytes = {};
                lpk130.writeBytes(bytes);
            } catch (
                    Exception e) {
                StringWriter str = new StringWriter();
                PrintWriter pw = new PrintWriter(str, true);
                e.printStackTrace(pw);
                sendMessage(MSG_FAILURE, str.toString());
                printResultCallback.onFailure(-1,"打印出现异常："+str.toString());
                e.printStackTrace();
            }

        });
    }

    /**
     * Lets worker threads report results: the message goes to the main-looper handler with the
     * text under the key "msg".
     */
    private void sendMessage(int msgId, String errorMsg) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgId;
        Bundle bundle = new Bundle();
        bundle.putString("msg", errorMsg);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Returns false when the device has no Bluetooth adapter or no printer address is stored. A
     * disabled adapter only gets an enable request and the check still passes, so the next connect
     * may fail while the radio is turning on.
     */
    private boolean checkBluetooth() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            if (printerCallback != null) {
                // This failure calls the callback directly on the calling thread, not through the
                // handler.
                printerCallback.onFailure(-1, "设备不支持蓝牙");
            }
            return false;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }

        if (TextUtils.isEmpty(PreferenceUtil.getBluetoothAddress())) {
            sendMessage(MSG_FAILURE, "蓝牙未配对，请重新进行蓝牙配对。");
            return false;
        }
        return true;
    }

    /**
     * Message codes read by mHandler as the message's what value.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    private static final int MSG_PRINTING = 3;

    /**
     * Checks the live connection again and sends success or failure to each registered listener on
     * the main thread; failure uses code 4.
     */
    private void nofityConnectionStatus() {
        if (printerConnectionCallback != null) {
            if (isConnected()) {
                reportResult("蓝牙连接已成功 " + PreferenceUtil.getBluetoothAddress());
                Observable.fromIterable(printerConnectionCallback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConnectionCallback>() {
                    @Override
                    public void accept(ConnectionCallback connectionCallback) throws Exception {
                        connectionCallback.onConnectionSuccess(LPK130Printer.this);
                    }
                });
            } else {
                reportResult("蓝牙连接已断开 " + PreferenceUtil.getBluetoothAddress());
                Observable.fromIterable(printerConnectionCallback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConnectionCallback>() {
                    @Override
                    public void accept(ConnectionCallback connectionCallback) throws Exception {
                        connectionCallback.onConnectionFailure(4, "蓝牙连接断开");
                    }
                });
            }
        }
    }

    /**
     * Opens the link only when a driver exists and it is not already connected; each path notifies
     * the listeners exactly once.
     */
    private void connect(String address) {
        if (lpk130 != null && !isConnected()) {
            if (TextUtils.isEmpty(address)) {
                sendMessage(MSG_FAILURE, "蓝牙未配对，请重新进行蓝牙配对。");
                nofityConnectionStatus();
                return;
            }
            int codeDriver = lpk130.openDevice(address);
            // A non-zero open code closes the driver to drop the half-open state and reports that
            // code; the listeners then hear of the failure through the notification below.
            if (codeDriver != 0) {
                lpk130.closeDevice();
                reportResult("" + address + "， LPK130.openDevice返回code=" + codeDriver);
                sendMessage(MSG_FAILURE, "");
            }

        }
        nofityConnectionStatus();
    }

    /**
     * Closes the link when a driver exists and always notifies the listeners, so they also hear
     * about a disconnect that was asked for.
     */
    private void disconnect() {
        if (lpk130 != null) {
            lpk130.closeDevice();
        }
        nofityConnectionStatus();
    }

    private boolean barcodeOutOfWidth(String barcode) {
        // The limits 15 and 28 match those used by printBarCode to choose its long-code path.
        return PrinterConfig.getTextWidth() == 50 ? barcode.length() > 15 : barcode.length() > 28;
    }

    private void shutdownExecutor() {
        if (singleExecutorService != null) {
            // shutdownNow interrupts a running job and drops queued ones; setting the field to
            // null lets the next job start a fresh executor.
            singleExecutorService.shutdownNow();
            singleExecutorService = null;
        }
    }

    private ExecutorService getExecutorService() {
        if (singleExecutorService == null) {
            singleExecutorService = Executors.newSingleThreadExecutor();
        }
        return singleExecutorService;
    }

    @Override
    public void registerPrintCallback(PrintStatusCallback callback) {
        printerCallback = callback;
    }

    @Override
    public void unregisterPrintCallback() {
        // Stops pending work and closes the link before the callback is cleared; any messages
        // already queued are then dropped by the handler.
        shutdownExecutor();
        disconnect();
        printerCallback = null;
    }

    @Override
    public void registerPrinterConnectionCallback(ConnectionCallback callback) {
        // The contains check keeps one listener from being notified twice.
        if (!printerConnectionCallback.contains(callback)) {
            printerConnectionCallback.add(callback);
        }
    }

    @Override
    public void unregisterPrinterConnectionCallback(ConnectionCallback callback) {
        printerConnectionCallback.remove(callback);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive while no callback is registered are dropped; failures always
            // reach the callback with code -1001.
            if (printerCallback == null) {
                return;
            }
            Bundle data = msg.getData();
            String errorMsg = data != null ? data.getString("msg") : "";
            switch (msg.what) {
                case MSG_SUCCESS:
                    printerCallback.onSuccess();
                    break;
                case MSG_PRINTING:
                    printerCallback.onPrinting();
                    break;
                case MSG_FAILURE:
                    printerCallback.onFailure(-1001, errorMsg);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Returns early when a receiver is already set, so repeated initPrinter calls register only
     * once; mContext must already be set.
     */
    public void registerBOperationReceiver() {
        if (mBOperationReceiver != null) {
            return;
        }
        mBOperationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        //BluetoothAdapter.STATE_OFF 手机的蓝牙功能已经关闭。
                        //BluetoothAdapter.STATE_ON 手机的蓝牙功能已经打开。
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        // Only the final ON and OFF states act: ON reconnects on a fresh worker,
                        // OFF cancels pending jobs and closes the link. A missing extra defaults
                        // to 0, which matches no case.
                        switch (blueState) {
                            case BluetoothAdapter.STATE_TURNING_ON:
                                break;
                            case BluetoothAdapter.STATE_ON:
                                reportResult( "");
                                getExecutorService().execute(() -> connect(PreferenceUtil.getBluetoothAddress()));
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                reportResult( "");
                                shutdownExecutor();
                                disconnect();
                                break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        try {
            // Registration errors are caught and printed, so initPrinter does not throw if this
            // fails.
            mContext.registerReceiver(mBOperationReceiver, deviceFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void unregisterBOperationReceiver() {
        if (mBOperationReceiver == null) {
            return;
        }
        try {

            mContext.unregisterReceiver(mBOperationReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }finally {
            // The field is cleared even when unregistering throws, so a later
            // registerBOperationReceiver can register again.
            mBOperationReceiver=null;
        }
    }

    @Override
    public void reportResult(String msg) {
        // Every report, such as the job JSON and open error codes, goes through PrinterActions.
        PrinterActions.reportResult(this, msg);
    }
}
