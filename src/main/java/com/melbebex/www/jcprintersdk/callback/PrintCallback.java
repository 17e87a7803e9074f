package com.melbebex.www.jcprintersdk.callback;

import java.util.HashMap;

/**
 * Events of one print job: progress per page and copy, a request for more page data, a cancel,
 * and errors (with the print state when known).
 */
public interface PrintCallback {
    void onProgress(int pageIndex, int quantityIndex, HashMap<String, Object> customData);

    void onBufferFree(int pageIndex, int bufferSize);

    void onCancelJob(boolean isSuccess);

    void onError(int errorCode);

    void onError(int errorCode, int printState);
}
