/*
 * Process-wide singleton that hands out one shared UploadManager. init stores the application
 * context and setFactory picks how uploaders are made. getUploadManager builds the uploader on
 * first use, from the factory when one is set and otherwise as a DefaultUploadManager, and caches
 * it until setFactory is called again. init has to run before the first getUploadManager, because
 * the context is captured when the uploader is built.
 */
package com.quarinex.fileupdownload;

import android.app.Application;
import android.content.Context;

import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.file.upload.impl.v2.DefaultUploadManager;

import java.util.HashMap;
import java.util.Map;

import app.upload3.UploadManager;
import downloader.DownloadListener;
import factory.UploadFactoryDefaults;

/**
 * The app's file upload entry: the uploader is made once, by the factory the start-up sets (the
 * default uploader when none is set).
 */
public class FileUploadManager {

    private static final FileUploadManager INSTANCE = new FileUploadManager();

    private Context context;
    private ManagerFactory factory;
    private UploadManager uploadManager;

    public static FileUploadManager getInstance() {
        return INSTANCE;
    }

    public FileUploadManager init(Application application) {
        this.context = application;
        return this;
    }

    public synchronized FileUploadManager setFactory(ManagerFactory factory) {
        this.factory = factory;
        // Drops the cached uploader so the next getUploadManager builds one from the new factory;
        // the old uploader is not released here.
        this.uploadManager = null;
        return this;
    }

    public synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // The factory gets an empty parameter map and loggable set to false.
            Map<String, Object> params = new HashMap<>();
            uploadManager = factory != null
                    ? factory.createUploader(context, params, false)
                    : new DefaultUploadManager.Builder().context(context).build();
        }
        return uploadManager;
    }

    public interface ManagerFactory {
        UploadManager createUploader(Context context, Map<String, Object> params, boolean loggable);

        /**
         * Factories that don't override this supply no downloader.
         */
        default DownloadListener createDownloader(Context context, boolean loggable) {
            return null;
        }

        default UploadManager createVersionedUploader(Context context, String mediaType, String bizType, String filePath, int fileType, KWUploadVersion uploadVersion, boolean asyncEnable) {
            // The default passes this factory itself on to UploadFactoryDefaults along with all
            // the arguments.
            return UploadFactoryDefaults.createVersionedUploader(this, context, mediaType, bizType, filePath, fileType, uploadVersion, asyncEnable);
        }
    }

    /** Settings of an uploader built by UploadHelper. */
    public static class Builder {
    }
}
