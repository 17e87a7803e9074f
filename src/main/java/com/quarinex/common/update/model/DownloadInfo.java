/*
 * Serializable bean describing one download's state, URL, saved file path and progress; the update
 * dialog reads state, filePath and progress from it when a download event arrives.
 */
package com.quarinex.common.update.model;

import java.io.Serializable;

import model.PosModel;

public class DownloadInfo implements Serializable, PosModel {

    /**
     * Read by DialogForUpdate's switch: values 1, 2, 3 and 4 are handled there, and other values
     * are ignored.
     */
    private int state;
    private String downloadUrl;
    private String filePath;
    private int progress;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }
}
