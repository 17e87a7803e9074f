package app.upload;

import android.content.Context;

import com.quarinex.fileupdownload.FileUploadManager;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;

import app.upload3.UploadManager;

import java.util.Map;

/**
 * Static factory entry points for an UploadManager. One takes separate credentials, a channel, a
 * maximum task count and an upload version; the other takes a parameter map.
 */
public final class UploadHelper {

    @Deprecated
    public static UploadManager createUploadManager(FileUploadManager.Builder builder, Context context, String appid, String appsecret, String channel, int maxTaskNum, KWUploadVersion version, boolean debug) {
        return null;
    }

    /**
     * The body returns null without reading any of its arguments, so a caller gets no manager back
     * from this method.
     */
    public static UploadManager createUploadManagerWithParams(FileUploadManager.Builder builder, Context context, Map params, boolean debug) {
        return null;
    }
}
