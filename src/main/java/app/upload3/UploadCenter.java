package app.upload3;

import app.uploadqueue.UploadQueue;

/**
 * 上传中心接口
 */
public interface UploadCenter extends UploadQueue, UploadManager {
    /**
     * Returns the manager that this center's upload methods delegate to.
     */
    UploadManager getUploadManager();

    /**
     * 注册或移除监听器
     * @param listener 监听器
     */
    void addListener(UploadTaskListener listener);
    /**
     * Removing a listener that was never added changes nothing in UploadCenterImpl.
     */
    void removeListener(UploadTaskListener listener);

    /**
     * 上传是否全部完成
     * <p>包含上传成功或上传失败</p>
     *
     * @return true表示全部完成且至少有一个上传成功，否则为false
     */
    boolean isAllFinished();

    /**
     * 是否全部已上传
     * <p>全部上传成功</p>
     *
     * @return true表示全部已上传，false表示有上传未完成
     */
    boolean isAllUploaded();

    /**
     * 是否全部已暂停
     *
     * @return true表示全部已暂停，false表示有上传未暂停
     */
    boolean isAllPaused();


    /**
     * 当前是否有活跃的上传任务
     *
     * @return true表示有活跃的上传任务，false表示没有活跃的上传任务
     */
    boolean hasActiveUploads();


    /**
     * 通知所有监听器任务已变化
     *
     * @param task 变化的任务
     */
    void notifyListeners(UploadTask task);
}
