package com.quarinex.album;

/** One picked item: the local copy of the file and whether it is a video. */
public class AlbumMedia {

    private final String filePath;
    private final boolean video;

    public AlbumMedia(String filePath, boolean video) {
        this.filePath = filePath;
        this.video = video;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isVideo() {
        return video;
    }
}
