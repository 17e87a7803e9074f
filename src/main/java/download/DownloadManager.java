/*
 * Contract for tracking download tasks by URL in a queued set and a completed set, with add,
 * pause, remove and lookup by URL or as lists.
 */
package download;

import java.util.List;

import downloader.DownloadListener;
import downloader.DownloadTask;

public interface DownloadManager {

    public void setDownloadListener(DownloadListener l);

    public boolean addDownload(DownloadTask downloadTask);
    
    public void removeDownload(DownloadTask downloadTask);

    public void clearAll();

    public void pauseDownload(DownloadTask downloadTask);

    public DownloadTask getQueuedDownload(String url);

    public List<DownloadTask> getQueuedDownloads();

    public List<DownloadTask> getCompletedDownloads();

    public List<DownloadTask> getAllDownloads();

    public DownloadTask getCompletedDownload(String url);

}
