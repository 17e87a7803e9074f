/*
 * A download listener built on the parent's URL-keyed task maps. A completed task moves from
 * queuedMap to completedMap, a failed task is only taken out of queuedMap, and progress is logged
 * when loggable is set. The constructor is package-private, so code outside the package creates it
 * through Builder.
 */
package com.quarinex.fileupdownload.file.download.impl;

import android.content.Context;
import android.util.Log;

import downloader.DownloadListener;
import downloader.DownloadTask;

/**
 * The downloader the start-up hands to FileUploadManager: the URL-keyed task book of
 * {@link download.DownloadManagerImpl}, told how each download goes (a finished task moves to the
 * completed ones, a failed one leaves the queue).
 */
public class DownloadManagerImpl extends download.DownloadManagerImpl implements DownloadListener {

    private static final String TAG = "DownloadManager";

    private final Context context;
    private final boolean loggable;
    private final String appId;

    DownloadManagerImpl(Context context, boolean loggable, String appId) {
        this.context = context;
        this.loggable = loggable;
        this.appId = appId;
    }

    @Override
    public void onProgress(DownloadTask task, long downloaded, long total) {
        if (loggable) {
            Log.d(TAG, appId + " " + task.getUrl() + " " + downloaded + "/" + total);
        }
    }

    @Override
    public void onCompleted(DownloadTask task) {
        // Both maps are keyed by the task URL, so a second completion for the same URL replaces
        // the earlier entry.
        queuedMap.remove(task.getUrl());
        completedMap.put(task.getUrl(), task);
    }

    @Override
    public void onFailed(DownloadTask task, Throwable error) {
        // A failed task is not recorded anywhere else, so afterwards it is neither queued nor
        // completed.
        queuedMap.remove(task.getUrl());
        if (loggable) {
            Log.w(TAG, "download failed: " + task.getUrl(), error);
        }
    }

    public static class Builder {
        private Context context;
        private boolean loggable;
        private String appId;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public DownloadManagerImpl build() {
            // Any setting not given to the builder arrives as null or false.
            return new DownloadManagerImpl(context, loggable, appId);
        }
    }
}
