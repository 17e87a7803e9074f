package app.upload3;

import com.quarinex.fileupdownload.file.KWFileType;

/**
 * 上传任务接口
 */
public interface UploadTask extends UploadListener {
    /**
     * 上传任务id
     *
     * @return 任务id
     */
    String getTaskId();

    /**
     * 上传文件类型
     *
     * @return 文件类型
     */
    KWFileType getFileType();

    /**
     * 上传任务的文件路径
     *
     * @return 文件路径
     */
    String getFilePath();

    /**
     * 返回上传的文件地址
     *
     * @return 上传的文件地址
     */
    String getUrl();

    /**
     * 返回云端文件名
     *
     * @return 云端文件名
     */
    String getCloudFileName();

    /**
     * Begins uploading the file at getFilePath().
     */
    void start();

    /**
     * Current progress of this task.
     */
    int getProgress();

    /**
     * 获取上传状态
     *
     * @return 上传状态
     */
    int getUploadStatus();

    /**
     * Stops the task; UploadCenterImpl.cancelAll calls this before removing it from the queue.
     */
    void cancel();

}
