package app.upload3;

/**
 * 上传进度和状态监听器
 * @deprecated 使用 {@link UploadListener} 代替
 */
@Deprecated
public interface LegacyUploadListener extends UploadListener {

}
