// Stand-in for Tencent COS v4 (com.tencent.cos), not served: what a task runs, holding its request.
package com.tencent.cos.task;

import com.tencent.cos.model.COSRequest;

public class RequestHandler {
    private final COSRequest cosRequest;

    public RequestHandler(COSRequest cosRequest) {
        this.cosRequest = cosRequest;
    }

    public COSRequest getCosRequest() {
        return cosRequest;
    }
}
