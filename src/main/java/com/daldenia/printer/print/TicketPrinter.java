/*
 * Runs a single background print loop that fetches unprinted orders from the server into a queue,
 * prints them one at a time on the configured printer, and reports printed order numbers back.
 * Callers use the singleton: startPrinter, startManualPrint/rePrint, pausePrinter and
 * shutdownPrinter change printState, and printTickets lazily starts one worker thread running
 * TicketPrintRunnable. The worker polls the queue and calls doPrint, then blocks on the printing
 * flag until a printer callback or the report step calls ticketPrintFinish; when the queue is
 * empty it fetches the first page of unprinted orders and sleeps five seconds. A set of printed
 * order numbers keeps an order from being queued or printed twice until a deferred cleanup drops
 * it after a successful report. UI updates go to the request callback and printing listener
 * registered under key "0", posted to the Android main thread.
 */
package com.daldenia.printer.print;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseDataEntity4;
import com.quarinex.common.model.TicketPrinterEntity;
import com.quarinex.component.util.LogUtil;
import com.quarinex.printer.core.wifi.WifiPrinter;
import com.quarinex.printer.luanch.PrinterConfig;
import com.daldenia.printer.hosts.TicketPrinterServerUrl;
import com.daldenia.printer.model.OrderListModel;
import com.daldenia.printer.model.PendingRemoveOrder;
import com.daldenia.printer.model.TicketPrintModel;
import com.daldenia.printer.presenter.IRequestItemsCallback;
import com.daldenia.printer.presenter.ITicketPrintItemsCallback;
import com.daldenia.printer.service.RetryDelay;
import com.daldenia.printer.service.TicketPrinterApi;
import com.daldenia.printer.utils.PrintManagerUtil;
import com.daldenia.printer.utils.PrintReportUtil;

import net.ServiceFactory;

import id.ConnectionCallback;
import id.PrintStatusCallback;
import id.Printer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpRetryException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import device.IpUtil;

public class TicketPrinter implements  ITicketPrinter, ITicketPrintItemsCallback {
    /**
     * Values for printState. STARTED prints and fetches automatically, MANUAL_PRINT prints only
     * until no manual-flagged item is queued, and PAUSED still fetches when the queue is empty but
     * prints nothing. CLOSED is set by reset, which also ends the worker; a worker running while
     * CLOSED, as getPrintItems can cause, fetches but does not print, like PAUSED.
     */
    public static final int PRINT_STATE_CLOSED = 0;
    public static final int PRINT_STATE_STARTED = 1;
    public static final int PRINT_STATE_MANUAL_PRINT = 2;
    public static final int PRINT_STATE_PAUSED = 3;

    /**
     * Source-only marker placed on printState; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintState {
    }

    @PrintState
    private int printState = PRINT_STATE_CLOSED;
    /**
     * Order numbers that printed successfully: onSuccess adds them, and a failed report adds the
     * current one again. printTicket and requestNotPrintData skip any order listed here,
     * startManualPrint removes one, and the whole set is sent on each report. It is copy-on-write
     * because the worker, RxJava io threads and the main thread all use it, and
     * removeAllPendingOrders removes entries while iterating.
     */
    private final Set<String> failedOrders = new CopyOnWriteArraySet<>();
    /**
     * Reported orders waiting to leave failedOrders, each stamped with the time it was scheduled;
     * removeAllPendingOrders drops those whose canDeleteNow() returns true.
     */
    private final Set<PendingRemoveOrder> pendingRemoveOrders = new CopyOnWriteArraySet<>();
    private TicketPrinterApi printerApi = ServiceFactory.createService(TicketPrinterApi.class);
    /**
     * Shared by the worker, the automatic fetch, manual prints, failure re-queuing and reset.
     */
    private ITicketPrinterQueue<TicketPrintModel> printerQueue = new TicketPrinterQueue();
    /**
     * Also the monitor the worker waits on: it is set true just before doPrint, and
     * ticketPrintFinish clears it and wakes the worker.
     */
    private final AtomicBoolean printing = new AtomicBoolean(false); // 是否正在执行自动打印
    private final HashMap<String, IRequestItemsCallback> requestCallbacks = new HashMap<>(); // 数据拉取状态变更监听队列
    private final HashMap<String, ITicketPrintingListener> printerStateListeners = new HashMap<>(); // 打印状态变更监听队列

    private TicketPrinter() {
    }

    /**
     * Ends the current print cycle. The flag is cleared before the lock is taken, but the worker
     * re-checks it inside the same lock before each wait(), so a finish that races the worker's
     * check is still seen and no wakeup is lost.
     */
    private void ticketPrintFinish() {
        printing.set(false);
        synchronized (printing) {
            printing.notifyAll();
        }
    }

    /**
     * Builds the query for page pageIndex, 10 per page with sort 0, filtered by isCPrinted: "0"
     * for the automatic fetch and "1" for the manual listing. Text width comes from PrinterConfig.
     * When printOrderType is 1 the stall number selects orders, otherwise the login department
     * code does; if the login model is null, empty strings are sent for platform and department.
     */
    private Observable<BaseDataEntity4<OrderListModel>> createObservable(String isCPrinted, String pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex);
        params.put("isCPrinted", isCPrinted);
        params.put("_platform_num", LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("sort", "0");
        params.put("width", PrinterConfig.getTextWidth() + "");
        int printOrderType = PrintManagerUtil.getPrintOrderType();
        params.put("printOrderType", Integer.toString(printOrderType));

        // 如果是摊位模式
        if (printOrderType == 1) {
            params.put("stallNumber", PrintManagerUtil.getPrintStallNumber());
        } else {
            params.put("deptCode", LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getDeptCode());
        }

        Observable<BaseDataEntity4<OrderListModel>> observable = printerApi.queryPrintItems(TicketPrinterServerUrl.LS_URL_PRINT_TEMPLATE_LIST, params);
        return observable;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first initialized, normally on the
     * first getInstance call.
     */
    public static class TicketPrinterHolder {
        public static TicketPrinter INSTANCE = new TicketPrinter();
    }

    public static TicketPrinter getInstance() {
        return TicketPrinterHolder.INSTANCE;
    }

    /**
     * The worker thread and its runnable. reset nulls mPrintThread, while the runnable field keeps
     * the interrupted instance until printTickets replaces it.
     */
    private Thread mPrintThread;
    private TicketPrintRunnable mTicketPrintRunnable;

    /**
     * Starts a worker only when none exists, so startPrinter, startManualPrint and getPrintItems
     * share one thread. It is synchronized, like reset, so the null check and the assignment are
     * not interleaved with a reset.
     */
    private synchronized void printTickets() {
        if (mPrintThread == null) {
            mTicketPrintRunnable = new TicketPrintRunnable();
            mPrintThread = new Thread(mTicketPrintRunnable, "thread_lsgc_ticket_printer");
            mPrintThread.start();
        }
    }

    /**
     * Fetches one page for a manual listing, bypassing the queue. An unsuccessful or empty
     * response, or any error, reaches the callback as an empty list, and results are delivered as
     * a fresh copy on the main thread.
     */
    @SuppressLint("CheckResult")
    private void requestDataWithPage(String isCPrinted, String pageIndex, IRequestItemsCallback callback) {
        createObservable(isCPrinted, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap((Function<BaseDataEntity4<OrderListModel>, Observable<List<TicketPrintModel>>>) response -> {
                    if (response == null || !response.isSuccessful() || response.getContent() == null || response.getContent().getResult() == null || response.getContent().getResult().getList() == null || response.getContent().getResult().getList().isEmpty()) {
                        return Observable.just(new ArrayList<TicketPrintModel>());
                    }
                    return Observable.just(response.getContent().getResult().getList());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(printItems -> {
                    if (callback != null) {
                        callback.updateItems(new ArrayList<>(printItems));
                    }
                    return true;
                })
                .subscribe(aBoolean -> {
                }, throwable -> {
                    if (callback != null) {
                        callback.updateItems(new ArrayList<TicketPrintModel>());
                    }
                });
    }

    /**
     * With isCPrinted "1" the server is queried directly. Otherwise, if the queue is non-empty,
     * its current items go to requestCallback synchronously on the caller's thread. If the queue
     * is empty, the worker is started instead, and its fetch results reach only the callback
     * registered under key "0", not requestCallback.
     */
    @Override
    @SuppressLint("CheckResult")
    public synchronized void getPrintItems(String isCPrinted, String pageIndex, IRequestItemsCallback requestCallback) {
        // 手动请求不拉取数据缓存
        if (TextUtils.equals("1", isCPrinted)) {
            requestDataWithPage(isCPrinted, pageIndex, requestCallback);
            return;
        }
        if (!printerQueue.isEmpty()) {
            List<TicketPrintModel> list = printerQueue.items();
            if (list != null) {
                if (requestCallback != null) {
                    requestCallback.updateItems(list);
                }
                return;
            }
        }
        printTickets();
    }

    /**
     * Returns the queue's items, or null when the queue field is null.
     */
    @Override
    public List<TicketPrintModel> getQueueItems() {
        if (printerQueue == null) {
            return null;
        } else {
            return printerQueue.items();
        }
    }

    @Override
    public ITicketPrinterQueue<TicketPrintModel> getPrintQueue() {
        return printerQueue;
    }

    /**
     * Synchronized with reset and the manual-print methods; it empties the queue without touching
     * printState or the worker.
     */
    public synchronized void clearQueue() {
        printerQueue.clean();
    }

    /**
     * True only in STARTED; MANUAL_PRINT and PAUSED both return false.
     */
    @Override
    public boolean isEnablePrint() {
        return printState == PRINT_STATE_STARTED;
    }

    /**
     * Scans the queue for an item flagged manual, a flag rePrint sets and startManualPrint alone
     * does not. The worker uses a false result to end a MANUAL_PRINT session.
     */
    @Override
    public boolean isContainManual() {
        if (printerQueue == null) {
            return false;
        }
        for (TicketPrintModel ticketPrintModel : printerQueue.items()) {
            if (ticketPrintModel.isManual()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Printing stops once the current ticket finishes. The worker keeps running and still fetches
     * whenever the queue is empty.
     */
    @Override
    public synchronized void pausePrinter() {
        this.printState = PRINT_STATE_PAUSED;
        PrinterConfig.getPrinter().reportResult("暂停打印");
    }

    /**
     * Does nothing when already STARTED. From CLOSED, PAUSED or MANUAL_PRINT it switches to
     * automatic printing and starts a worker if none exists.
     */
    @Override
    public synchronized void startPrinter(String traceLog) {
        if (printState == PRINT_STATE_STARTED) {
            return;
        }
        printState = PRINT_STATE_STARTED;
        String logStr = TextUtils.isEmpty(traceLog) ? "启动打印" : traceLog + "-启动打印";
        PrinterConfig.getPrinter().reportResult(logStr);
        printTickets();
    }

    /**
     * reset runs before the log, so the queue is already emptied and the worker told to stop when
     * the message is reported.
     */
    @Override
    public synchronized void shutdownPrinter(String traceLog) {
        reset();
        String logStr = TextUtils.isEmpty(traceLog) ? "关闭打印" : traceLog + "-关闭打印";
        PrinterConfig.getPrinter().reportResult(logStr);
    }

    /**
     * State and flag are set first, so the worker, once woken by ticketPrintFinish, sees interrupt
     * and leaves its loop. The queue is emptied, dropping unprinted items. mPrintThread is cleared
     * without joining, so the old thread can still be sleeping or finishing when the next
     * printTickets starts a new one.
     */
    private synchronized void reset() {
        this.printState = PRINT_STATE_CLOSED;
        this.printing.set(false);
        this.printerQueue.clean();
        if (mTicketPrintRunnable != null) {
            mTicketPrintRunnable.interrupt();
        }
        ticketPrintFinish();
        this.mPrintThread = null;
    }

    /**
     * 手动立即打印
     *
     * @param ticketModel
     */
    public synchronized void startManualPrint(TicketPrintModel ticketModel) {
        // The order is removed from failedOrders first; otherwise printTicket would skip it as
        // already printed. It goes to the head of the queue. If automatic printing is on, the
        // state stays STARTED. Otherwise MANUAL_PRINT makes the worker print and then reset once
        // no manual-flagged item remains, so an unflagged item is printed once before the session
        // ends.
        if (ticketModel != null) {
            removeItemFromFailOrdersList(ticketModel.getCOrderNum());
            printerQueue.addFirst(ticketModel);
            if (!isEnablePrint()) {
                printState = PRINT_STATE_MANUAL_PRINT;
            }
            printTickets();
        }
    }

    /**
     * Unsynchronized; the copy-on-write set tolerates calls from any thread.
     */
    public void removeItemFromFailOrdersList(String cOrderNum) {
        LogUtil.log("手动移除failedOrders中的补打订单号" + cOrderNum);
        failedOrders.remove(cOrderNum);
    }

    // 重新打印，将订单加入队列顶部；并立即打印
    public synchronized void rePrint(TicketPrintModel ticketModel) {
        // Flagging it manual keeps a MANUAL_PRINT session alive in isContainManual until the item
        // has left the queue.
        ticketModel.setManual(true);
        startManualPrint(ticketModel);
    }

    /**
     * The first registration for a key wins, and a later callback for the same key is ignored
     * until it is unregistered. The worker reads only key "0".
     */
    @Override
    public void registerIRequestItemsCallback(String key, IRequestItemsCallback requestCallback) {
        if (requestCallbacks.get(key) == null) {
            requestCallbacks.put(key, requestCallback);
        }
    }

    /**
     * Removes by key alone; the callback argument is not compared.
     */
    @Override
    public void unregisterIRequestItemsCallback(String key, IRequestItemsCallback requestCallback) {
        requestCallbacks.remove(key);
    }

    @Override
    public void registerTicketPrintingListener(String key, ITicketPrintingListener listener) {
        if (listener == null) {
            return;
        }
        if (printerStateListeners.get(key) == null) {
            printerStateListeners.put(key, listener);
        }
    }

    @Override
    public void unregisterITicketPrintingListener(String key, ITicketPrintingListener listener) {
        if (listener == null) {
            return;
        }
        printerStateListeners.remove(key);
    }

    /**
     * Drops every callback and listener while leaving the worker and queue running, so printing
     * continues with no UI notifications.
     */
    @Override
    public void startBackgroundPrint() {
        requestCallbacks.clear();
        printerStateListeners.clear();
    }

    /**
     * The worker loop plus the per-ticket print, fetch and report steps. Its fields are touched
     * from the worker thread, RxJava io threads, printer callback threads and the main thread.
     */
    public class TicketPrintRunnable implements Runnable {
        /**
         * Monitor for the ticket being printed. printTicket replaces it before each doPrint, and
         * the printer callbacks and reportPrintState for that ticket use it.
         */
        public ITicketPrinterTimeListener timeListener;
        /**
         * Set only by interrupt() and never cleared, so stopping is final for this runnable;
         * printTickets creates a new one for the next worker.
         */
        public boolean interrupt = false;//false-启动打印 true-关闭打印
        /**
         * Handle of the in-flight automatic fetch. requestNotPrintData uses it to allow one fetch
         * at a time, and interrupt() disposes it.
         */
        private volatile Disposable requestDisposable;

        private TicketPrintRunnable() {
        }

        /**
         * Starts printing one ticket and returns before it completes. The worker stays blocked on
         * printing until ticketPrintFinish runs: onSuccess reaches it through reportPrintState,
         * onFailure and onCommandFailure call it directly, and reset also calls it.
         */
        @SuppressLint("CheckResult")
        private void doPrint(TicketPrintModel currentPrintModel) {
            notifyUpdateUI(currentPrintModel, null, TicketPrintState.START);

            PrintStatusCallback printerCallback = new PrintStatusCallback() {
                @Override
                public void onSuccess() {
                    timeListener.printSuccess();
                    // The printed order number goes into failedOrders, which keeps it from being
                    // fetched into the queue or printed again. The whole set is then reported.
                    failedOrders.add(currentPrintModel.getCOrderNum());
                    notifyUpdateUI(currentPrintModel, null, TicketPrintState.FINISH);
                    reportPrintState(currentPrintModel, failedOrders);
                }

                @Override
                public void onFailure(final int code, final String message) {
                    // Retry bookkeeping runs on an io thread. Whether it succeeds or throws, the
                    // ticket goes back to the head of the queue so the worker prints it next, the
                    // UI gets the error, and the worker is released. In this code the retry count
                    // only feeds the time listener.
                    Observable.just(1).observeOn(Schedulers.io()).map(integer -> {
                        currentPrintModel.setRetryPrintCount(currentPrintModel.getRetryPrintCount() + 1);
                        timeListener.printRetry(currentPrintModel.getRetryPrintCount());
                        timeListener.printFailed(String.format("code=%d, message=%s", code, message));
                        return true;
                    }).subscribe(result -> {
                        printerQueue.addFirst(currentPrintModel);
                        notifyUpdateUI(currentPrintModel, message, null);
                        ticketPrintFinish();
                    }, error -> {
                        printerQueue.addFirst(currentPrintModel);
                        notifyUpdateUI(currentPrintModel, message, null);
                        ticketPrintFinish();
                    });
                }

                @Override
                public void onPrinting() {
                    timeListener.printStart();
                    notifyUpdateUI(currentPrintModel, null, TicketPrintState.PRINTTING);
                }

                // A command failure ends the ticket as FINISH without re-queuing it, unlike
                // onFailure.
                @Override
                public void onCommandFailure(int reCode, String reMsg) {
                    timeListener.printFailed("errorCode:" + reCode + " message:" + reMsg);
                    notifyUpdateUI(currentPrintModel, null, TicketPrintState.FINISH);
                    ticketPrintFinish();
                }
            };

            // For these Build.BRAND and Build.MODEL values, the connection is checked first and
            // printing goes through the returned Printer, with printerCallback passed directly.
            // Every other device registers the callback on the configured printer and prints
            // without passing it.
            if ((TextUtils.equals(Build.BRAND, "SUNMI") && !Build.MODEL.contains("L2")) || TextUtils.equals(Build.MODEL, "V1") || TextUtils.equals(Build.MODEL, "V1-M-S") || "V2".equals(Build.MODEL)
                    || "V2_PRO".equals(Build.MODEL) || "P2".equals(Build.MODEL) || "P2_PRO".equals(Build.MODEL) || "P2-CH".equals(Build.MODEL) || "P2_PRO-CN".equals(Build.MODEL) || "WPOS-3".equals(Build.MODEL) || "WISENET5".equals(Build.MODEL)) {
                PrinterConfig.getPrinter().checkPrinter(new ConnectionCallback() {
                    @Override
                    public void onConnectionSuccess(Printer printer) {
                        // A shutdown during the connection check abandons the ticket; reset has
                        // already released the worker.
                        if (interrupt) {
                            return;
                        }
                        timeListener.printTraceLog("开始新的打印-打印实例为: " + printer.getClass().getName());
                        printerCallback.onPrinting();
                        printer.printText(currentPrintModel.getPrintBeans(), printerCallback);
                        // The trace report is wrapped so a serialization or reporting error cannot
                        // escape the connection callback after the print command was issued.
                        try {
                            PrintReportUtil.reportResult(ReportType.TRACE_REPORT, "打印命令输入完成：\n" + new Gson().toJson(currentPrintModel));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionFailure(int code, String message) {
                        printerCallback.onFailure(code, message);
                    }
                });
            } else {
                // Registered before the interrupt check so the printer's later callbacks reach
                // this ticket's printerCallback.
                PrinterConfig.getPrinter().registerPrintCallback(printerCallback);
                if (interrupt) {
                    return;
                }
                timeListener.printTraceLog("开始新的打印-打印实例为: " + PrinterConfig.getPrinter());
                // For a WifiPrinter, the server's print-lock status for this device's IP is
                // queried first. Any unsuccessful answer becomes an error that RetryDelay, built
                // with Integer.MAX_VALUE and 3000 ms, uses to decide resubscription. An interrupt
                // turns the result into false, so nothing is printed, and onPrinting is not called
                // on this path.
                if (PrinterConfig.getPrinter() instanceof WifiPrinter) {
                    printerApi.getPrinterStatus(TicketPrinterServerUrl.LS_PRINT_LOCK, IpUtil.getIp(), "3", "2")
                            .flatMap((Function<TicketPrinterEntity, Observable<Boolean>>) response -> {
                                if (interrupt) {
                                    return Observable.just(false);
                                }
                                if (response != null && response.isSuccessful()) {
                                    return Observable.just(true);
                                }
                                return Observable.error(new HttpRetryException(null, 0));
                            }).retryWhen(new RetryDelay(Integer.MAX_VALUE, 3000))
                            .subscribe(aBoolean -> {
                                if (aBoolean && !interrupt) {
                                    PrinterConfig.getPrinter().printText(null, currentPrintModel.getPrintBeans());
                                }
                            }, throwable -> {
                            });
                } else {
                    // Non-wifi printers report PRINTTING immediately and then print; results
                    // arrive through the registered callback.
                    printerCallback.onPrinting();
                    PrinterConfig.getPrinter().printText(null, currentPrintModel.getPrintBeans());
                }
            }
        }

        /**
         * Prints the head of the queue if the state allows it. It returns without setting printing
         * when the state changed, the queue was emptied by another thread, or the order is already
         * in failedOrders. In that last case the polled item is dropped, not re-queued, and the
         * worker loops on without waiting.
         */
        private void printTicket() {
            if (printState != PRINT_STATE_STARTED && printState != PRINT_STATE_MANUAL_PRINT) {
                return;
            }
            TicketPrintModel currentPrintModel = printerQueue.poll();
            if (currentPrintModel == null) {
                return;
            }
            // A fresh monitor per ticket, so timings and retry counts are tracked per order.
            timeListener = new TicketPrinterTimeMonitor(currentPrintModel);
            PrintReportUtil.reportResult(ReportType.TRACE_REPORT, String.format("开始新的订单打印：%s", currentPrintModel.getCOrderNum()));
            if (failedOrders.contains(currentPrintModel.getCOrderNum())) {
                PrintReportUtil.reportResult(ReportType.TRACE_REPORT, String.format("%s在failedOrders:%s中已存在，不做打印", currentPrintModel.getCOrderNum(), new Gson().toJson(failedOrders)));
                return;
            }
            printing.set(true);
            notifyUpdateUI(currentPrintModel, "", TicketPrintState.WAITTING);
            timeListener.pollItem(currentPrintModel.getCOrderNum());
            doPrint(currentPrintModel);
        }

        private void autoRequest() {
            requestNotPrintData(new TicketRequestTimeMonitor());
        }

        /**
         * Fetches page 1 of unprinted orders into the queue, running on the calling worker thread
         * through trampoline up to the network call. Nothing is fetched in stall mode without a
         * stall number, or while a previous fetch is still undisposed.
         */
        @SuppressLint("CheckResult")
        private void requestNotPrintData(ITicketRequestTimeListener timeListener) {

            // isStallNumberMode is true when the stall number is empty; combined with stall mode,
            // it stops the fetch.
            boolean isStallMode = PrintManagerUtil.getPrintOrderType() == 1;
            boolean isStallNumberMode = TextUtils.isEmpty(PrintManagerUtil.getPrintStallNumber());
            if (isStallMode && isStallNumberMode) {
                PrintReportUtil.reportResult(ReportType.REQUEST_REPORT, "未设置档口号");
                return;
            }

            if (requestDisposable != null && !requestDisposable.isDisposed()) {
                return;
            }
            if (timeListener != null) {
                timeListener.requestStart();
            }
            // RetryDelay, built with Integer.MAX_VALUE and 10 000 ms, governs resubscription after
            // an empty or failed page.
            final RetryDelay retryDelay = new RetryDelay(Integer.MAX_VALUE, 10 * 1000);

            requestDisposable = Observable.just(true)
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            if (interrupt) {
                                return false;
                            }
                            return printerQueue.isEmpty();
                        }
                    })
                    .flatMap(o -> createObservable("0", "1")).subscribeOn(Schedulers.trampoline())
                    .observeOn(Schedulers.trampoline())
                    .flatMap((Function<BaseDataEntity4<OrderListModel>, Observable<List<TicketPrintModel>>>) response -> {
                        if (timeListener != null) {
                            timeListener.requestEnd(response != null ? response.getMessage() : null);
                        }
                        if (response != null && response.isSuccessful() && response.getContent() != null && response.getContent().getResult() != null && response.getContent().getResult().getList() != null && !response.getContent().getResult().getList().isEmpty()) {
                            return Observable.just(response.getContent().getResult().getList());
                        }
                        // An empty or unsuccessful page still pushes the current queue to the UI,
                        // then errors to trigger the retry.
                        List<TicketPrintModel> printItems = printerQueue.items();
                        updateUIItems(printItems == null ? new ArrayList<>() : printItems);
                        return Observable.error(new HttpRetryException(null, 0));
                    }).retryWhen(retryDelay)
                    .map((Function<List<TicketPrintModel>, List<TicketPrintModel>>) items -> {
                        // Drops orders already printed (in failedOrders) or already queued; the
                        // queue check relies on TicketPrintModel's equals.
                        if (items.isEmpty()) {
                            return items;
                        }
                        for (Iterator<TicketPrintModel> iterator = items.iterator(); iterator.hasNext(); ) {
                            TicketPrintModel item = iterator.next();
                            if (failedOrders.contains(item.getCOrderNum())) {
                                PrintReportUtil.reportResult(ReportType.TRACE_REPORT, String.format("requestNotPrintData\n不处理%s\n该订单现存于failedOrders:%s\n", item.getCOrderNum(), new Gson().toJson(failedOrders)));
                                iterator.remove();
                            } else if (printerQueue.items().contains(item)) {
                                PrintReportUtil.reportResult(ReportType.TRACE_REPORT, String.format("requestNotPrintData:\n不处理%s\n该订单现存于printerQueue:%s\n", item.getCOrderNum(), new Gson().toJson(printerQueue)));
                                iterator.remove();
                            }
                        }
                        // An interrupt between the request and here leaves the queue untouched.
                        if (interrupt) {
                            return items;
                        }
                        printerQueue.addAll(items);
                        if (timeListener != null && !interrupt) {
                            timeListener.enablePrinter(printState == PRINT_STATE_STARTED);
                            timeListener.setPrintOrderType(PrintManagerUtil.getPrintOrderType());
                            timeListener.requestResult(items);
                        }
                        return items;
                    }).map((Function<List<TicketPrintModel>, Boolean>) printItems -> {
                updateUIItems(printItems);
                return true;
            })
                    .subscribe(aBoolean -> {
                    }, throwable -> {
                    });
        }

        /**
         * Posts a copy of the list to the key "0" callback on the main thread, and skips it once
         * interrupted.
         */
        @SuppressLint("CheckResult")
        private void updateUIItems(final List<TicketPrintModel> printItems) {
            Observable.just(printItems)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<List<TicketPrintModel>>) printItems1 -> {
                        IRequestItemsCallback requestCallback = requestCallbacks.get("0");
                        if (requestCallback != null && !interrupt) {
                            requestCallback.updateItems(new ArrayList<>(printItems1));
                        }
                    }, throwable -> {
                    });
        }

        /**
         * A null state means failure and sends error to printFailed; otherwise the state goes to
         * printing. Both reach the key "0" listener on the main thread, and nothing happens if
         * none is registered.
         */
        @SuppressLint("CheckResult")
        private void notifyUpdateUI(final TicketPrintModel printItem, final String error, final TicketPrintState state) {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                ITicketPrintingListener stateListener = printerStateListeners.get("0");
                if (stateListener == null) {
                    return;
                }
                if (state != null) {
                    stateListener.printing(printItem, state);
                } else {
                    stateListener.printFailed(printItem, error);
                }
            }, throwable -> {
            });
        }

        /**
         * 上报打印结果到服务器
         *
         * @param currentPrintModel
         */
        @SuppressLint("CheckResult")
        private void reportPrintState(TicketPrintModel currentPrintModel, Set<String> failedOrders) {
            // Sends the entire printed set as JSON, not just this order, with RetryDelay built
            // with 3 and 2000 ms. The failedOrders parameter is the same set as the field. Both
            // outcomes call ticketPrintFinish, so the worker waits for the report before starting
            // the next ticket.
            String failedOrdersStr = new Gson().toJson(failedOrders);
            timeListener.reportStart(failedOrdersStr);
            Map<String, String> params = new HashMap<>();
            params.put("cOrderNums", failedOrdersStr);
            params.put("_platform_num", LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
            params.put("deptCode", LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getDeptCode());

            printerApi.reportOrderPrintState(TicketPrinterServerUrl.LS_URL_PRINT_BACK, params)
                    .flatMap((Function<BaseDataEntity4, Observable<Boolean>>) response -> {
                        timeListener.reportRetryCount();

                        if (response != null && response.isSuccessful()) {
                            return Observable.just(true);
                        }
                        return Observable.error(new HttpRetryException(null, 0));
                    }).retryWhen(new RetryDelay(3, 2 * 1000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // 上报成功则将成功或失败列表中的订单号移除
                        for (String order : failedOrders) {
                            // Each reported order is scheduled for removal rather than removed at
                            // once, so it keeps blocking re-fetch until canDeleteNow allows its
                            // removal.
                            pendingRemoveOrders.add(new PendingRemoveOrder(new Date(), order));
                        }
                        removeAllPendingOrders();
                        timeListener.reportSuccess();
                        ticketPrintFinish();
                    }, throwable -> {
                        // On failure the current order stays in the set, so the next report
                        // includes it again.
                        TicketPrinter.this.failedOrders.add(currentPrintModel.getCOrderNum());
                        timeListener.reportFailed();
                        ticketPrintFinish();
                    });
        }

        /**
         * After 60 s, on the main thread, removes each pending order whose canDeleteNow() is true
         * from both sets; the others wait for a later call. Removing inside the loop works because
         * copy-on-write iterators walk a snapshot.
         */
        public void removeAllPendingOrders() {
            Observable.just("")
                    .delay(60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String value) throws Exception {
                            String oldFailedOrdersStr = new Gson().toJson(failedOrders);
                            String pendingRemoveOrdersStr = new Gson().toJson(pendingRemoveOrders);

                            for (PendingRemoveOrder order : pendingRemoveOrders) {
                                if (order.canDeleteNow()) {
                                    pendingRemoveOrders.remove(order);
                                    failedOrders.remove(order.getOrder());
                                }
                            }
                            PrintReportUtil.reportResult(ReportType.TRACE_REPORT, String.format("延迟删除\npendingRemoveOrders:%s\n原有failedOrders:%s\n现存failedOrders:%s\n现存pendingRemoveOrders:%s\n", pendingRemoveOrdersStr, oldFailedOrdersStr, new Gson().toJson(failedOrders), new Gson().toJson(pendingRemoveOrders)));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }

        /**
         * Sets the flag and disposes the in-flight fetch. It does not interrupt the Thread, so a
         * worker asleep in Thread.sleep finishes its 5 s sleep before it sees the flag.
         */
        public void interrupt() {
            this.interrupt = true;
            Disposable disposable = requestDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
        }

        /**
         * Each pass prints when the queue has items and the state is STARTED or MANUAL_PRINT, then
         * blocks until the cycle finishes. In MANUAL_PRINT it repeats with no sleep, ending the
         * session with reset once no manual item is queued; in other states it fetches when the
         * queue is empty and sleeps 5 s.
         */
        @Override
        public void run() {
            while (!interrupt) {
                if (!printerQueue.isEmpty() && (isEnablePrint() || printState == PRINT_STATE_MANUAL_PRINT)) {
                    printTicket();
                    if (printing.get()) {
                        try {
                            // wait() sits in a loop under the lock, so a spurious wakeup re-checks
                            // the flag. An InterruptedException leaves the wait and continues the
                            // outer loop.
                            synchronized (printing) {
                                while (printing.get()) {
                                    printing.wait();
                                }
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }
                if (printState == PRINT_STATE_MANUAL_PRINT) {
                    if (!isContainManual()) {
                        // reset sets interrupt, so this loop exits, and a later start builds a new
                        // worker.
                        reset();
                    }
                } else {
                    if (printerQueue.isEmpty()) {
                        autoRequest();
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
