// Stand-in for Tencent COS v4 (com.tencent.cos), not served: the outcome of a request (code 0 = success).
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
    /** Address of the stored object after an upload. */
    public String accessUrl;
}
