/*
 * Mutable wrapper around one DownloadInfo reference, so holders can swap the info in place; the
 * constructor accepts any value, null included.
 */
package update.holder;

import com.quarinex.common.update.model.DownloadInfo;

public class DownloadInfoHolder {

    private DownloadInfo downloadInfo;

    public DownloadInfoHolder(DownloadInfo downloadInfo){
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
