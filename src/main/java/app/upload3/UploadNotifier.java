package app.upload3;

import app.upload2.FileUploadInfo;

/**
 * 上传回调的空实现工具类
 */
public final class UploadNotifier {

    /**
     * 上传失败时的空操作
     * @param listener 上传监听器
     * @param task 上传任务
     * @param errorType 错误类型
     * @param errorMsg 错误信息
     */
    public static void notifyFailure(UploadListener listener, FileUploadInfo task, int errorType, String errorMsg) {
    }

    /**
     * 上传取消时的空操作
     * @param listener 上传监听器
     * @param task 上传任务
     */
    public static void notifyCanceled(UploadListener listener, FileUploadInfo task) {
    }

    /**
     * @deprecated 使用 {@link #notifyFailure(UploadListener, FileUploadInfo, int, String)} 代替
     */
    @Deprecated
    public static void notifyLegacyFailure(UploadListener listener, int errorType, String errorMsg) {
    }
}
