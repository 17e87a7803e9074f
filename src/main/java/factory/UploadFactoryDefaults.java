/*
 * Builds an uploader by packing an upload's settings into a parameter map and passing the map to
 * the factory's createUploader.
 */
package factory;

import android.content.Context;

import com.quarinex.fileupdownload.FileUploadManager;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;

import java.util.HashMap;
import java.util.Map;

import app.upload3.UploadManager;

/**
 * The default of {@link FileUploadManager.ManagerFactory#createVersionedUploader}: the factory's own
 * uploader, made with the upload's settings as its params.
 */
public final class UploadFactoryDefaults {

    private UploadFactoryDefaults() {
    }

    public static UploadManager createVersionedUploader(FileUploadManager.ManagerFactory factory, Context context, String mediaType, String bizType, String filePath, int fileType, KWUploadVersion uploadVersion, boolean asyncEnable) {
        // Each setting goes into the map under its own parameter name; fileType and asyncEnable
        // are boxed into Integer and Boolean.
        Map<String, Object> params = new HashMap<>();
        params.put("mediaType", mediaType);
        params.put("bizType", bizType);
        params.put("filePath", filePath);
        params.put("fileType", fileType);
        // A null version falls back to V2, so the map never holds a null version.
        params.put("uploadVersion", uploadVersion == null ? KWUploadVersion.V2 : uploadVersion);
        params.put("asyncEnable", asyncEnable);
        return factory.createUploader(context, params, false);
    }
}
