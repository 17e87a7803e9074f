package app.upload3;

import com.quarinex.fileupdownload.file.KWFileType;

/**
 * 上传管理接口
 */
public interface UploadManager {


    /**
     * 上传文件
     */
    String uploadFile(KWFileType fileType, String channelCode, String remoteFolder, UploadListener callback);


    /**
     * 是否已上传
     *
     * @param filePath 文件路径
     * @return 是否已上传
     */
    boolean isUploaded(String filePath);

    /**
     * 是否上传中
     *
     * @param filePath 文件路径
     * @return 是否上传中
     */
    boolean isUploading(String filePath);


    /**
     * 上传（带文件名）
     *
     * @param fileType     文件类型
     * @param filePath     文件路径
     * @param fileName     自定义文件名
     * @param uploadListener 上传进度监听
     * @return 任务Id
     */
    String uploadFileWithName(KWFileType fileType, String filePath, String fileName, UploadListener uploadListener);

    /**
     * 取消所有正在上传的文件
     */
    void cancelAll();

    /**
     * 是否可以上传
     *
     * @param fileType 文件类型
     * @param filePath 文件路径
     * @return 是否可以上传
     */
    boolean canUpload(KWFileType fileType, String filePath);

    /**
     * 使用回调上传文件
     *
     * @param fileType     文件类型
     * @param filePath     文件路径
     * @param uploadCallback 上传回调
     * @return 任务Id
     */
    String uploadFileWithCallback(KWFileType fileType, String filePath, UploadListener uploadCallback);

    /**
     * 释放资源
     */
    void release();

}
