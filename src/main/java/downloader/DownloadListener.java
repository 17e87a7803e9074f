package downloader;

/**
 * Told how the downloads of a {@code download.DownloadManager} go.
 */
public interface DownloadListener {

    void onProgress(DownloadTask task, long downloaded, long total);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, Throwable error);
}
