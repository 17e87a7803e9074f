/*
 * Wraps another print status callback and forwards every event to it first when it is non-null. On
 * success it then shows a toast. On failure it logs the saved Bluetooth address and name, the
 * printer brand, the code and the message, then shows a dialog on the current top activity that
 * can open the Bluetooth settings screen. Any print job using this wrapper therefore gets the same
 * failure reporting and prompt.
 */
package com.quarinex.printer.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.router.Router;

import callback.ActionCallback;

import toast.ToastUtil;

import id.PrintStatusCallback;

import prefs.PreferenceUtil;

/**
 * Description: 打印结果统一上报、弹框提醒
 */
public class PrintResultCallback implements PrintStatusCallback {
    /**
     * May be null; every forward checks for that.
     */
    private final PrintStatusCallback callback;

    public PrintResultCallback(PrintStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
        // Uses the application context, so the toast does not depend on any activity.
        ToastUtil.show(UVBaseApplication.instance.getApplicationContext(), "打印成功");
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        if (callback != null) {
            callback.onFailure(code, errorMsg);
        }
        // Logging is skipped when no logger is registered; the dialog is still shown.
        KibanaLogger kibanaLogger = ComponentHub.getInstance().getKibanaer();
        if (kibanaLogger != null) {
            String address = PreferenceUtil.getBluetoothAddress();
            String name = PreferenceUtil.getBluetoothLinkName();
            String brand = PrinterConfig.getPrintBrand().getName();
            KWKibanaException exception = new KWKibanaException("ticketPrintFail", null, "INFO");
            exception.put("打印失败统一上报", String.format(
                    "bluetoothAddress=%s; bluetoothName=%s; brand=%s, code=%d; errorMsg=%s",
                    address, name, brand, code, errorMsg));
            kibanaLogger.logException(exception);
        }
        // Showing the dialog needs a FragmentManager, so it appears only when the top activity is
        // a FragmentActivity; otherwise the failure shows no dialog.
        Activity topActivity = UVBaseApplication.instance.getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            // Posting to the decor view runs the dialog code on that activity's UI thread, so
            // onFailure may be called from a background thread.
            topActivity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    String msg = errorMsg + "\n\n\n" + "注意检查：" + "\n"
                            + "1. 打印机型号设置是否与选择的打印机相匹配" + "\n"
                            + "2. 打印机是否已开启" + "\n"
                            + "3. 如果是蓝牙打印机，检查打印机是否已配对成功";
                    new BaseConfirmDialog.Builder()
                            .setTitle("打印失败")
                            .setContent(msg)
                            .setCancelable(false)
                            .setContentGravity(3)
                            .setCancelText("取消")
                            .setConfirmText("检查设置")
                            .setCallback(new ActionCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // Confirm opens the screen registered under "bluetoothsetting"
                                    // from the top activity; onCancel takes no action.
                                    Router.getInstance().build("bluetoothsetting").navigation(topActivity);
                                }
                            }).build()
                            .show(((FragmentActivity) topActivity).getSupportFragmentManager(), "PrintFailDialog");
                }
            });

        }
    }

    @Override
    public void onPrinting() {
        if (callback != null) {
            callback.onPrinting();
        }
    }
}
