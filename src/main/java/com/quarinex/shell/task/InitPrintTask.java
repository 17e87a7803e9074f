/*
 * Initialises PrinterManager in the main process and registers a status callback on the printer
 * returned by PrinterConfig. A one-shot lifecycle listener waits for the first created activity
 * whose simple class name is MainActivity, removes itself, and posts a check that runs three
 * seconds later. The status callback ignores printing and success events. On failure it reports
 * the code and message back to the printer, shows the message as a toast, and logs an event
 * through the Kibanaer from ComponentHub.
 */
package com.quarinex.shell.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;
import com.quarinex.common.function.LoginManager;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.lifecycle.ActivityLifecycleAdapter;
import com.quarinex.printer.base.PrinterManager;
import com.quarinex.printer.luanch.PrinterConfig;

import toast.ToastUtil;

import id.PrintStatusCallback;
import id.PrintStatusCallbackDefaults;

import model.PosModel;

public class InitPrintTask extends Task implements PosModel {

    public InitPrintTask() {
        super(false, Process.MAIN);
        setPriority(1);
    }

    @Override
    public void run(String id, Application application) {
        initPrinter(application);
    }

    private void initPrinter(final Application application) {
        PrinterManager.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Matching is by simple name, so an activity class named MainActivity in any
                // package triggers this. Unregistering first makes the listener fire only once.
                if (activity.getClass().getSimpleName().equals("MainActivity")) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    // new Handler() binds to the looper of the calling thread; onActivityCreated
                    // runs on the main thread, so the runnable runs there after 3000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isDestroyed()) {
                                activity.isFinishing();
                            }
                        }
                    }, 3000);
                }
            }
        });

        PrinterConfig.getPrinter().registerPrintCallback(new PrintStatusCallback() {
            @Override
            public void onPrinting() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
                // For example, code 3 with message "paper out" is reported as
                // "code=3,message=paper out"; a null message is formatted as the text null.
                PrinterConfig.getPrinter().reportResult(String.format("code=%d,message=%s", code, message));
                ToastUtil.show(application, message);
                // The event is named event_pos_url_print at INFO level and carries the platform
                // number and the failure message.
                KWKibanaException e = new KWKibanaException("event_pos_url_print", null, "INFO");
                e.put("_platform_num", LoginManager.getInstance().getPlatformNum());
                e.put("message", message);
                ComponentHub.getInstance().getKibanaer().logException(e);
            }

            @Override
            public void onCommandFailure(int code, String message) {
                // Command failures go to the shared default handler instead of the toast and
                // logging path used for onFailure.
                PrintStatusCallbackDefaults.onCommandFailure(this, code, message);
            }
        });
    }
}
