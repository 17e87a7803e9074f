/*
 * Keeps download tasks in two synchronized, insertion-ordered maps keyed by task URL. queuedMap
 * holds pending tasks; completedMap here receives tasks paused while persistCompleted is set.
 * Through these methods a URL sits in at most one map, because addDownload rejects URLs present in
 * either and pauseDownload removes before inserting. The list getters return new ArrayList
 * snapshots, so changing them leaves the maps untouched.
 */
package download;

import android.text.TextUtils;

import java.util.Collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import downloader.DownloadListener;
import downloader.DownloadTask;

public class DownloadManagerImpl implements DownloadManager {
    /**
     * When false, pauseDownload discards the task and getAllDownloads leaves out completedMap.
     */
    public boolean persistCompleted = false;

    /**
     * Public and directly mutable; LinkedHashMap gives the list getters insertion order.
     */
    public Map<String, DownloadTask> queuedMap;
    public Map<String, DownloadTask> completedMap;

    public DownloadManagerImpl() {
        this(false);
    }

    public DownloadManagerImpl(boolean persistCompleted) {
        this.persistCompleted = persistCompleted;
        queuedMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
        completedMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    }

    @Override
    public void setDownloadListener(DownloadListener l) {
    }

    @Override
    public boolean addDownload(DownloadTask downloadTask) {
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.getUrl())) {
            return false;
        }
        if (completedMap.containsKey(downloadTask.getUrl())) {
            return false;
        }
        if (queuedMap.containsKey(downloadTask.getUrl())) {
            return false;
        }
        queuedMap.put(downloadTask.getUrl(), downloadTask);
        return true;
    }

    @Override
    public void removeDownload(DownloadTask downloadTask) {
        if (downloadTask != null && !TextUtils.isEmpty(downloadTask.getUrl())) {
            queuedMap.remove(downloadTask.getUrl());
            completedMap.remove(downloadTask.getUrl());
        }
    }

    @Override
    public void clearAll() {
        // The null checks matter only if the public map fields were set to null.
        if (queuedMap != null && queuedMap.size() > 0) {
            queuedMap.clear();
        }
        if (completedMap != null && completedMap.size() > 0) {
            completedMap.clear();
        }
    }

    @Override
    public void pauseDownload(DownloadTask downloadTask) {
        // The task always leaves the queue but moves to completedMap only when persistCompleted is
        // true. With the default false, a paused task is forgotten and can be added again.
        if (downloadTask != null && !TextUtils.isEmpty(downloadTask.getUrl())) {
            queuedMap.remove(downloadTask.getUrl());

            // 是否持久化未完成的任务
            if (persistCompleted) {
                completedMap.put(downloadTask.getUrl(), downloadTask);
            }
        }
    }

    @Override
    public DownloadTask getQueuedDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return queuedMap.get(url);
    }

    @Override
    public List<DownloadTask> getQueuedDownloads() {
        List<DownloadTask> downloadList = new ArrayList<>();
        downloadList.addAll(queuedMap.values());
        return downloadList;
    }

    @Override
    public List<DownloadTask> getCompletedDownloads() {
        List<DownloadTask> downloadList = new ArrayList<>();
        downloadList.addAll(completedMap.values());
        return downloadList;
    }

    @Override
    public List<DownloadTask> getAllDownloads() {
        List<DownloadTask> downloadList = new ArrayList<>();
        downloadList.addAll(queuedMap.values());

        // 是否持久化未完成的任务
        if (persistCompleted) {
            downloadList.addAll(completedMap.values());
        }
        return downloadList;
    }

    @Override
    public DownloadTask getCompletedDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return completedMap.get(url);
    }
}
