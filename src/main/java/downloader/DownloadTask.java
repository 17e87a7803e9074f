package downloader;

/**
 * One file to download, identified by its URL, and where it is saved.
 */
public class DownloadTask {

    private final String url;
    private final String savePath;

    public DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
