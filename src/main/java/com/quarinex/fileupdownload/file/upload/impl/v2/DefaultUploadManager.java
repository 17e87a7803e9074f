/*
 * Uploads local files to a COS bucket and tracks each one by its local path. Every public upload
 * method goes through upload, which fills a FileUploadInfo and checks that the file exists. It
 * names the object after the current time in milliseconds plus the file name, under the type's
 * folder or a given one, and registers a listener that reports success, failure, progress and
 * cancel. It records the info under its path and returns the request id as the task id. isUploaded
 * and isUploading read that path map; release cancels everything and clears it.
 */
package com.quarinex.fileupdownload.file.upload.impl.v2;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.fileupdownload.file.KWFileType;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.IUploadTaskListener;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.Task;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.upload2.CosUploader;
import app.upload2.FileUploadInfo;
import app.upload3.UploadListener;
import app.upload3.UploadManager;

/**
 * Uploads files through COS (CosUploader) into the folder of their type and reports to the
 * listener; once uploaded, a file's url and path are the stored object's address.
 */
public class DefaultUploadManager implements UploadManager {

    static final String BUCKET = "app";

    private final CosUploader uploader;
    /**
     * Keyed by the local path at upload start. An entry with uploaded false means the upload is in
     * flight; uploaded true means it finished.
     */
    private final Map<String, FileUploadInfo> byPath = new ConcurrentHashMap<>();

    DefaultUploadManager(Context context) {
        this.uploader = new CosUploader(context, context.getPackageName());
    }

    @Override
    public String uploadFile(KWFileType fileType, String channelCode, String remoteFolder, UploadListener callback) {
        // Here channelCode is taken as the local file path and remoteFolder as the object folder.
        return upload(fileType, channelCode, null, remoteFolder, callback);
    }

    @Override
    public boolean isUploaded(String filePath) {
        FileUploadInfo info = byPath.get(filePath);
        // Only uploads recorded since the last release count.
        return info != null && info.uploaded;
    }

    @Override
    public boolean isUploading(String filePath) {
        FileUploadInfo info = byPath.get(filePath);
        // True from the moment an upload is recorded until it succeeds, fails or is canceled.
        return info != null && !info.uploaded;
    }

    @Override
    public String uploadFileWithName(KWFileType fileType, String filePath, String fileName, UploadListener uploadListener) {
        return upload(fileType, filePath, fileName, null, uploadListener);
    }

    @Override
    public void cancelAll() {
        uploader.cancelAll();
    }

    @Override
    public boolean canUpload(KWFileType fileType, String filePath) {
        // True only for a non-empty path naming an existing regular file; the file type is not
        // checked.
        return !TextUtils.isEmpty(filePath) && new File(filePath).isFile();
    }

    @Override
    public String uploadFileWithCallback(KWFileType fileType, String filePath, UploadListener uploadCallback) {
        return upload(fileType, filePath, null, null, uploadCallback);
    }

    @Override
    public void release() {
        uploader.cancelAll();
        byPath.clear();
    }

    private String upload(KWFileType fileType, String filePath, String fileName, String folder, final UploadListener listener) {
        final FileUploadInfo info = new FileUploadInfo();
        // A null path becomes "", which canUpload rejects.
        info.path = filePath == null ? "" : filePath;
        info.fileType = fileType == null ? KWFileType.UN_KNOW : fileType;
        // Without a name, the last path segment is used, so "/sdcard/a/b.jpg" gives "b.jpg".
        info.fileName = TextUtils.isEmpty(fileName) ? new File(info.path).getName() : fileName;
        // Fails before anything is recorded or sent: the listener gets code -1 and the method
        // returns null.
        if (!canUpload(info.fileType, filePath)) {
            if (listener != null) {
                listener.onUploadFailed(info, -1, "文件不存在");
            }
            return null;
        }
        // An empty folder falls back to the type's folder, for example "image" for PHOTO.
        String remoteFolder = TextUtils.isEmpty(folder) ? info.fileType.getFolder() : folder;
        // Example: time 12345 and "b.jpg" give "12345_b.jpg", stored at "/image/12345_b.jpg".
        String cloudName = System.currentTimeMillis() + "_" + info.fileName;
        info.setCloudFileName(cloudName);
        PutObjectRequest request = new PutObjectRequest();
        request.setBucket(BUCKET);
        request.setCosPath("/" + remoteFolder + "/" + cloudName);
        request.setSrcPath(info.path);
        request.setListener(new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest r, COSResult result) {
                // The info in the map is this same object, so this flag alone turns isUploaded on
                // for the local path.
                info.uploaded = true;
                info.url = result.accessUrl;
                // url and path both become the access URL; the map entry stays under the original
                // local path.
                info.path = result.accessUrl;
                if (listener != null) listener.onUploadSucceed(info);
            }

            @Override
            public void onFailed(COSRequest r, COSResult result) {
                // Only success rewrites path, so here it is still the local key the entry was
                // stored under.
                byPath.remove(info.path);
                if (listener != null) listener.onUploadFailed(info, result.code, result.msg);
            }

            @Override
            public void onProgress(COSRequest r, long currentSize, long totalSize) {
                if (listener != null) {
                    // Truncated whole percent: 150 of 400 gives 37; a total of 0 or less gives 0.
                    int percent = totalSize <= 0 ? 0 : (int) (currentSize * 100 / totalSize);
                    listener.onUploadProgress(info, currentSize, totalSize, percent);
                }
            }

            @Override
            public void onCancel(COSRequest r, COSResult result) {
                byPath.remove(info.path);
                if (listener != null) listener.onUploadCanceled(info);
            }
        });
        // Recorded before putObject, so the entry exists before any callback can remove it.
        byPath.put(info.path, info);
        Task task = uploader.client.putObject(request);
        // The COS request id, as text, is both passed to onUploadTaskCreated and returned.
        String taskId = String.valueOf(task.getRequestHandler().getCosRequest().getRequestId());
        if (listener != null) {
            listener.onUploadTaskCreated(info, taskId);
        }
        return taskId;
    }

    public static class Builder {
        private Context context;
        private boolean loggable;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public DefaultUploadManager build() {
            return new DefaultUploadManager(context);
        }
    }
}
