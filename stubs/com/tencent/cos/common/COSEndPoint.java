// Stand-in for Tencent COS v4 (com.tencent.cos), not served: the COS regions, each with its upload host.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ("gz"), COS_TJ("tj"), COS_SH("sh"), COS_SGP("sgp");

    private final String region;

    COSEndPoint(String region) {
        this.region = region;
    }

    /** Upload host of the region, e.g. sh.file.myqcloud.com. */
    public String getHost() {
        return region + ".file.myqcloud.com";
    }
}
