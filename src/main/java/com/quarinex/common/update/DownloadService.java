/*
 * Runs the app-update APK download in a started service. A start intent carrying an UpdateInfo
 * begins one background download, and its progress, result or failure go out as DownloadInfoHolder
 * events through EventBusHelper. A notification intent posts a new-version notice instead. The
 * volatile downloading flag is shared by the main-thread start path and the worker thread: it
 * blocks a second parallel download and decides whether the service may stop after posting a
 * notice.
 */
package com.quarinex.common.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.quarinex.common.update.model.DownloadInfo;
import com.quarinex.common.update.model.UpdateInfo;
import com.quarinex.component.eventbus.EventBusHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import update.holder.DownloadInfoHolder;

/**
 * Downloads the new APK of an UpdateInfo ("key_download_info") on "quarinex.update.DWONLOAD_START",
 * posting DownloadInfoHolder events: state 1 with the percentage while it runs, 2 with the file
 * when done, 3 when it failed. "quarinex.update.DWONLOAD_NOTIFICATION" posts a notification that
 * a new version is there.
 */
public class DownloadService extends Service {

    static final String ACTION_START = "quarinex.update.DWONLOAD_START";
    static final String ACTION_NOTIFICATION = "quarinex.update.DWONLOAD_NOTIFICATION";
    static final String CHANNEL_ID = "app_update";
    /**
     * A fixed id, so a later new-version notice replaces the one already shown instead of adding
     * another.
     */
    static final int NOTIFICATION_ID = 0x7570;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Set on the main thread and cleared on the worker thread, hence volatile.
     */
    private volatile boolean downloading;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing UpdateInfo extra leaves the command with nothing to do.
        UpdateInfo info = intent == null ? null : (UpdateInfo) intent.getSerializableExtra("key_download_info");
        if (info != null) {
            if (ACTION_START.equals(intent.getAction())) {
                startDownload(info);
            } else if (ACTION_NOTIFICATION.equals(intent.getAction())) {
                notifyNewVersion(info);
                // Stops only when no download is running; a running download stops the service
                // itself when it ends.
                if (!downloading) {
                    stopSelf(startId);
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void startDownload(final UpdateInfo info) {
        // A second start while a download runs is ignored, even if it carries a different
        // UpdateInfo.
        if (downloading) {
            return;
        }
        downloading = true;
        // The file name carries the version code, e.g. versioncode 120 gives update_120.apk;
        // app-specific external storage is used when available, else internal files.
        final File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
                "update_" + info.getVersioncode() + ".apk");
        new Thread(() -> {
            try {
                download(info.getUrl(), file);
                post(2, 100, info.getUrl(), file.getAbsolutePath());
            } catch (Exception e) {
                // Removes any partly written file; the state 3 event carries no path.
                file.delete();
                post(3, 0, info.getUrl(), null);
            } finally {
                // Runs after both success and failure, so the flag is cleared before the service
                // stops.
                downloading = false;
                stopSelf();
            }
        }, "app-update-download").start();
    }

    void download(String url, File file) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an exception, which startDownload turns
            // into state 3.
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("download failed: HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Share of bytes written, e.g. 4,096,000 of 8,192,000 gives 50; with an
                    // unknown length (contentLength -1) it stays 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a changed percentage is posted, so a large file read in 8 KB chunks
                    // sends at most 101 progress events instead of one per chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(1, percent, url, file.getAbsolutePath());
                    }
                }
            }
        }
    }

    private void post(int state, int progress, String url, String filePath) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setState(state);
        downloadInfo.setProgress(progress);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setFilePath(filePath);
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

    private void notifyNewVersion(UpdateInfo info) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("发现新版本" + (info.getVersionname() == null ? "" : " " + info.getVersionname()))
                .setContentText(info.getDesc())
                .setAutoCancel(true)
                .build());
    }
}
