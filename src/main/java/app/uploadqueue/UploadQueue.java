package app.uploadqueue;

import java.util.List;

import app.upload3.UploadCenter;
import app.upload3.UploadTask;

/**
 * The task queue behind an upload center: tasks by file path and url, queued until they succeed.
 */
public interface UploadQueue {

    void clear();

    void addUpload(UploadTask task);

    void removeUpload(UploadTask task);

    List<UploadTask> getAllUploads();

    List<UploadTask> getCompletedUploads();

    List<UploadTask> getQueuedUploads();

    UploadTask findUploadByUrl(String url);

    UploadTask findUploadByFilePath(String filePath);

    boolean containsUpload(UploadTask task);

    /**
     * The center whose listeners are told when a task joins or leaves the queue.
     */
    void setUploadCenter(UploadCenter center);
}
