/*
 * An UploadManager that forwards every call, unchanged, to a DefaultUploadManager it builds in its
 * constructor. Uploads, status checks, cancellation and release therefore behave exactly as that
 * uploader's do. It is built through Builder, which passes both the context and the loggable flag
 * on to the wrapped uploader's builder.
 */
package com.quarinex.fileupdownload.file.upload.impl.v2.aliyun;

import android.content.Context;

import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.impl.v2.DefaultUploadManager;

import app.upload3.UploadListener;
import app.upload3.UploadManager;

/**
 * The uploader of the "app3songshu" app code. The Aliyun OSS client is not part of this source, so
 * its uploads go through the one object store this build has, the default (COS) uploader.
 */
public class AliyunUploadManager implements UploadManager {

    private final UploadManager store;

    AliyunUploadManager(Context context, boolean loggable) {
        // Each instance owns its own wrapped uploader and path map, so uploads started through one
        // instance are not seen by isUploaded or isUploading of another.
        this.store = new DefaultUploadManager.Builder().context(context).loggable(loggable).build();
    }

    @Override
    public String uploadFile(KWFileType fileType, String channelCode, String remoteFolder, UploadListener callback) {
        // Arguments pass through in the same order, so the wrapped uploader takes channelCode as
        // the local file path.
        return store.uploadFile(fileType, channelCode, remoteFolder, callback);
    }

    @Override
    public boolean isUploaded(String filePath) {
        return store.isUploaded(filePath);
    }

    @Override
    public boolean isUploading(String filePath) {
        return store.isUploading(filePath);
    }

    @Override
    public String uploadFileWithName(KWFileType fileType, String filePath, String fileName, UploadListener uploadListener) {
        return store.uploadFileWithName(fileType, filePath, fileName, uploadListener);
    }

    @Override
    public void cancelAll() {
        store.cancelAll();
    }

    @Override
    public boolean canUpload(KWFileType fileType, String filePath) {
        return store.canUpload(fileType, filePath);
    }

    @Override
    public String uploadFileWithCallback(KWFileType fileType, String filePath, UploadListener uploadCallback) {
        return store.uploadFileWithCallback(fileType, filePath, uploadCallback);
    }

    @Override
    public void release() {
        // Cancels the wrapped uploader's uploads and clears its records.
        store.release();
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

        public AliyunUploadManager build() {
            return new AliyunUploadManager(context, loggable);
        }
    }
}
