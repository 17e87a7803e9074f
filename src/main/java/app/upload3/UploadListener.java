package app.upload3;

import app.upload2.FileUploadInfo;

/**
 * 上传进度和状态监听器
 */
public interface UploadListener {
    /**
     * 任务创建回调
     */
    void onUploadTaskCreated(FileUploadInfo task, String taskId);

    /**
     * 上传进度回调
     *
     * @param task         上传中的文件信息
     * @param progress     上传进度
     */
    void onUploadProgress(FileUploadInfo task, long progress, long max, int type);

    /**
     * 文件上传失败的回调
     *
     * @param task         上传失败的文件
     * @param errorType    错误类型
     * @param errorMessage 错误信息
     */
    void onUploadFailed(FileUploadInfo task, int errorType, String errorMessage);

    /**
     * @deprecated 使用 {@link #onUploadFailed(FileUploadInfo, int, String)} 代替
     */
    @Deprecated
    default void onUploadLegacyError(int errorType, String errorMessage) {
    }

    /**
     * 文件上传成功的回调
     *
     * @param task   上传成功的文件
     */
    void onUploadSucceed(FileUploadInfo task);

    /**
     * Called when the task is paused, separate from failure or cancel.
     */
    default void onUploadPaused(FileUploadInfo task) {
    }

    /**
     * Called when the task is canceled, separate from a failed upload.
     */
    void onUploadCanceled(FileUploadInfo task);
}
