package com.quarinex.fileupdownload.file;

/** The kind of file an upload carries; it names the remote folder. */
public enum KWFileType {
    UN_KNOW("file"),
    PHOTO("image"),
    VIDEO("video"),
    AUDIO("audio");

    private final String folder;

    KWFileType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
