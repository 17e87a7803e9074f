package app.upload3;

import app.upload2.FileUploadInfo;

/**
 * 任务处理器接口
 * @param <T> 任务数据类型
 */
public interface TaskHandler<T> {
    /**
     * 处理任务
     * @param task 任务
     * @param data 任务数据
     * @param listener 任务监听器
     */
    void handle(FileUploadInfo task, T data, UploadListener listener);
}
