/*
 * Upload center that joins a task queue with an upload manager. Upload, path-query, canUpload and
 * release calls go to the manager, while task bookkeeping goes to the queue delegate. Summary
 * checks scan each queued task's integer status. Registered listeners hear of task changes through
 * notifyListeners, and adding, removing and notifying listeners share the instance lock.
 */
package app.upload3;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.KWFileType;

import java.util.ArrayList;
import java.util.List;

import app.uploadqueue.DefaultUploadQueue;
import app.uploadqueue.UploadQueue;

/**
 * 上传中心
 */
public class UploadCenterImpl implements UploadCenter {

    /**
     * 上传任务队列
     */
    private UploadQueue delegate;

    /**
     * May be null; each manager-backed method then returns null or false instead of calling it.
     */
    private UploadManager manager;

    /**
     * 上传任务监听器列表
     */
    private ArrayList<UploadTaskListener> listeners;

    public UploadCenterImpl(UploadManager uploadManager) {
        this(null, uploadManager);
    }

    public UploadCenterImpl(UploadQueue delegate, UploadManager uploadManager) {
        this.manager = uploadManager;
        this.listeners = new ArrayList<>();
        // A null queue is replaced by a DefaultUploadQueue. This must happen before the next line,
        // which forwards to the delegate.
        this.delegate = delegate == null ? new DefaultUploadQueue() : delegate;
        // Registers this center with the queue through setUploadCenter, which passes it on to the
        // delegate.
        setUploadCenter(this);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public String uploadFile(KWFileType fileType, String channelCode, String remoteFolder, UploadListener callback) {
        if (manager != null) {
            return manager.uploadFile(fileType, channelCode, remoteFolder, callback);
        }
        return null;
    }

    @Override
    public boolean isUploaded(String filePath) {
        return manager != null && manager.isUploaded(filePath);
    }

    @Override
    public boolean isUploading(String filePath) {
        return manager != null && manager.isUploading(filePath);
    }

    @Override
    public void addUpload(UploadTask task) {
        delegate.addUpload(task);
    }

    /**
     * 当前是否有活跃的上传任务
     *
     * @return true表示有活跃的上传任务，false表示没有活跃的上传任务
     */
    public boolean hasActiveUploads() {
        // Statuses 0, 1 and 2 count as active, and the loop returns at the first such task, so an
        // empty queue gives false.
        List<UploadTask> allUploads = getAllUploads();
        for (UploadTask upload : allUploads) {
            if (upload.getUploadStatus() == 1
                    || upload.getUploadStatus() == 2
                    || upload.getUploadStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String uploadFileWithName(KWFileType fileType, String channelCode, String fileName, UploadListener callback) {
        if (manager != null) {
            return manager.uploadFileWithName(fileType, channelCode, fileName, callback);
        }
        return null;
    }

    @Override
    public List<UploadTask> getAllUploads() {
        return delegate.getAllUploads();
    }

    @Override
    public List<UploadTask> getCompletedUploads() {
        return delegate.getCompletedUploads();
    }

    @Override
    public List<UploadTask> getQueuedUploads() {
        return delegate.getQueuedUploads();
    }

    @Override
    public UploadManager getUploadManager() {
        return manager;
    }

    @Override
    public synchronized void removeListener(UploadTaskListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isAllFinished() {
        // Status 3 or 4 counts as finished, and only 4 as succeeded. Example: statuses 4, 3, 3
        // give 3 finished of 3 with 1 success, so true. Statuses 3, 3 have no success, so false,
        // and an empty queue also gives false.
        List<UploadTask> uploads = getAllUploads();
        int uploadFinishCount = 0;
        int uploadSucceedCount = 0;
        for (UploadTask upload : uploads) {
            if (upload.getUploadStatus() == 4
                    || upload.getUploadStatus() == 3
            ) {
                uploadFinishCount++;
            }
            if (upload.getUploadStatus() == 4) {
                uploadSucceedCount++;
            }
        }
        return uploadFinishCount == uploads.size() && uploadSucceedCount > 0;
    }

    @Override
    public synchronized void addListener(UploadTaskListener listener) {
        // Skips a listener already in the list, so one registered twice is notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeUpload(UploadTask task) {
        delegate.removeUpload(task);
    }

    @Override
    public UploadTask findUploadByUrl(String url) {
        return delegate.findUploadByUrl(url);
    }

    @Override
    public boolean containsUpload(UploadTask task) {
        return delegate.containsUpload(task);
    }

    @Override
    public void setUploadCenter(UploadCenter added) {
        delegate.setUploadCenter(added);
    }

    @Override
    public boolean isAllUploaded() {
        for (UploadTask upload : getAllUploads()) {
            // A task counts only with status 4 and a non-empty URL, and an empty queue yields
            // true.
            if (TextUtils.isEmpty(upload.getUrl()) || upload.getUploadStatus() != 4) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void cancelAll() {
        // Only queued tasks are touched. Each is cancelled, then dropped from the delegate, and
        // the returned list is cleared afterwards.
        List<UploadTask> queuedUploads = getQueuedUploads();
        if (queuedUploads != null) {
            for (UploadTask queuedUpload : queuedUploads) {
                queuedUpload.cancel();
                delegate.removeUpload(queuedUpload);
            }
            queuedUploads.clear();
        }
    }

    @Override
    public boolean canUpload(KWFileType fileType, String filePath) {
        return manager != null && manager.canUpload(fileType, filePath);
    }

    @Override
    public String uploadFileWithCallback(KWFileType fileType, String filePath, UploadListener uploadListener) {
        if (manager != null) {
            return manager.uploadFileWithCallback(fileType, filePath, uploadListener);
        }
        return null;
    }

    @Override
    public void release() {
        // Releases the manager first, then empties the queue even when no manager is set.
        if (manager != null) {
            manager.release();
        }
        clear();
    }

    @Override
    public UploadTask findUploadByFilePath(String filePath) {
        return delegate.findUploadByFilePath(filePath);
    }

    @Override
    public boolean isAllPaused() {
        // Any status other than 3 makes this false. The loop does not stop early, and an empty
        // queue gives true.
        boolean isAllPaused = true;
        List<UploadTask> allUploads = getAllUploads();
        for (UploadTask upload : allUploads) {
            if (upload.getUploadStatus() != 3) {
                isAllPaused = false;
            }
        }
        return isAllPaused;
    }

    @Override
    public synchronized void notifyListeners(UploadTask task) {
        // Runs under the same lock as addListener and removeListener, so those calls from other
        // threads wait until every listener has been told.
        for (UploadTaskListener listener : listeners) {
            listener.onTaskChanged(this, task);
        }
    }


}
