/*
 * Keeps upload tasks in an in-memory list, in the order they were added, guarded by the object's
 * own lock. It filters them by status or looks them up by url or file path. addUpload and
 * removeUpload change the list inside the lock but call the UploadCenter's notifyListeners after
 * releasing it, and only when the list actually changed. Every read returns a new list, so callers
 * can iterate it while other threads add or remove tasks. With no center set, changes happen
 * without any notification.
 */
package app.uploadqueue;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.upload3.UploadCenter;
import app.upload3.UploadTask;

/**
 * The upload queue in memory, in the order tasks were added. A task with status 4 (uploaded) counts
 * as completed, every other one as queued. Adding or removing a task tells the center's listeners.
 */
public class DefaultUploadQueue implements UploadQueue {

    private static final int STATUS_UPLOADED = 4;

    private final List<UploadTask> tasks = new ArrayList<>();
    private UploadCenter center;

    @Override
    public synchronized void clear() {
        tasks.clear();
    }

    @Override
    public void addUpload(UploadTask task) {
        synchronized (this) {
            // Null tasks are ignored without any notification, and so are tasks already present by
            // equals.
            if (task == null || tasks.contains(task)) {
                return;
            }
            tasks.add(task);
        }
        // Notifying after the synchronized block means listener code never runs while the queue's
        // lock is held.
        notifyCenter(task);
    }

    @Override
    public void removeUpload(UploadTask task) {
        boolean removed;
        synchronized (this) {
            removed = tasks.remove(task);
        }
        // Removing a task that was not in the list produces no notification.
        if (removed) {
            notifyCenter(task);
        }
    }

    @Override
    public synchronized List<UploadTask> getAllUploads() {
        return new ArrayList<>(tasks);
    }

    @Override
    public synchronized List<UploadTask> getCompletedUploads() {
        List<UploadTask> result = new ArrayList<>();
        for (UploadTask task : tasks) {
            // Status 4 is the only completed state here; for example, tasks with statuses 4, 1, 4
            // give two completed tasks and one queued task.
            if (task.getUploadStatus() == STATUS_UPLOADED) {
                result.add(task);
            }
        }
        return result;
    }

    @Override
    public synchronized List<UploadTask> getQueuedUploads() {
        List<UploadTask> result = new ArrayList<>();
        for (UploadTask task : tasks) {
            if (task.getUploadStatus() != STATUS_UPLOADED) {
                result.add(task);
            }
        }
        return result;
    }

    @Override
    public synchronized UploadTask findUploadByUrl(String url) {
        for (UploadTask task : tasks) {
            // A null or empty url never matches, even a task whose url is also empty, and the
            // first match in insertion order wins.
            if (!TextUtils.isEmpty(url) && TextUtils.equals(url, task.getUrl())) {
                return task;
            }
        }
        return null;
    }

    @Override
    public synchronized UploadTask findUploadByFilePath(String filePath) {
        for (UploadTask task : tasks) {
            if (!TextUtils.isEmpty(filePath) && TextUtils.equals(filePath, task.getFilePath())) {
                return task;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean containsUpload(UploadTask task) {
        return tasks.contains(task);
    }

    @Override
    public void setUploadCenter(UploadCenter center) {
        this.center = center;
    }

    private void notifyCenter(UploadTask task) {
        // The field is read once into a local, so a setUploadCenter(null) from another thread
        // cannot turn it null between the check and the call.
        UploadCenter current = center;
        if (current != null) {
            current.notifyListeners(task);
        }
    }
}
