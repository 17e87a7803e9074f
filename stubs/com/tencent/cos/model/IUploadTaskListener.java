// Stand-in for Tencent COS v4 (com.tencent.cos), not served: told how an upload goes.
package com.tencent.cos.model;

public interface IUploadTaskListener {
    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);

    void onProgress(COSRequest request, long currentSize, long totalSize);

    void onCancel(COSRequest request, COSResult result);
}
