// Stand-in for Tencent COS v4 (com.tencent.cos), not served: a request, numbered by the client.
package com.tencent.cos.model;

public class COSRequest {
    private int requestId;

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
