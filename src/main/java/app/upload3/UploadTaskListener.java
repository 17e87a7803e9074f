package app.upload3;

/**
 * 上传任务监听接口
 * <p>
 * 通过上传中心的 addListener 注册，可以通过 removeListener 移除。
 */
public interface UploadTaskListener {

    /**
     * 任务变化回调
     *
     * @param center 上传中心
     * @param task   状态变化的任务
     */
    void onTaskChanged(UploadCenter center, UploadTask task);

}
