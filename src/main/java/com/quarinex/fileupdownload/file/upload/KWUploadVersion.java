package com.quarinex.fileupdownload.file.upload;

/**
 * The upload protocol an uploader is made for (the COS uploader of app.upload2 is version 2).
 */
public enum KWUploadVersion {
    V1,
    V2
}
