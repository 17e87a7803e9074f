/*
 * Runs as an Android foreground service that owns the ticket printer's lifetime. onCreate
 * registers with EventBus and posts the foreground notification. Each start command fetches the
 * TicketPrinter singleton. Cancel-login and logout events, delivered on the main thread, shut the
 * printer down with a reason string, and destruction shuts it down with a null reason before
 * unregistering. The same integer serves as the foreground notification id and, as a string, as
 * the Android O and later channel id.
 */
package com.daldenia.printer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quarinex.common.event.LSAppExitEvent;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.LogoutEvent;
import com.quarinex.component.eventbus.EventBusHelper;
import com.daldenia.printer.activity.TicketPrinterActivity;
import com.daldenia.printer.print.TicketPrinter;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import app.config3.AppConfig;

public class TicketPrinterService extends Service {
    /**
     * 单据打印实例.
     */
    private TicketPrinter mPrinter;

    private static final int NOTIFICATION_CHANNEL_ID = 1001;

    private Notification notification;
    private NotificationManager notificationManager;

    private void setForegroundService() {
        Intent nfIntent = new Intent(getApplicationContext(), TicketPrinterActivity.class);
        // SINGLE_TOP reuses the activity if it is already at the top instead of stacking a new
        // copy.
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent so this one replaces it;
        // only the pre-O notification attaches it.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    String.valueOf(NOTIFICATION_CHANNEL_ID),
                    "打印服务",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager == null) {
                // With no NotificationManager, the method returns before startForeground, so the
                // service is not moved to the foreground.
                return;
            }
            manager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, String.valueOf(NOTIFICATION_CHANNEL_ID))
                    .setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MAX).build();

        } else {
            notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("点击查看").setContentText(AppConfig.getAppName() + "打印服务")
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        startForeground(NOTIFICATION_CHANNEL_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        setForegroundService();
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_CHANNEL_ID);
            notificationManager = null;
        }
        super.onDestroy();
        // A null tip is passed here, unlike the reason strings sent by the event handlers.
        stopPrinterService(null);
        EventBusHelper.unregister(this);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // mPrinter stays null until the first start command, and each later command fetches the
        // singleton again.
        mPrinter = TicketPrinter.getInstance();
        return super.onStartCommand(intent, flags, startId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelLoginEvent event) {
        this.stopPrinterService("取消登录");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        this.stopPrinterService("登出");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSAppExitEvent event) {
    }

    private void stopPrinterService(String tip) {
        // Before any start command, shutdown requests do nothing because no printer reference is
        // held yet.
        if (mPrinter != null) {
            mPrinter.shutdownPrinter(tip);
        }
    }
}
