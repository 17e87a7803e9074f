/*
 * Declares the checks KibanaReporter2 runs before it uploads: a monitor switch, domain and logtype
 * blacklists, request-time domains, and response-code success.
 */
package com.quarinex.kibana;

import org.json.JSONObject;

public interface KibanaFilter {
    Boolean checkResponseCode(String url, JSONObject json);
    Boolean isMonitorValid();
    Boolean isBlackDomain(String url);
    Boolean isBlackLogtype(String logtype);
    void setMonitor(CcsConfigRespModel.CcsRespModel.MonitorEntity monitor);
    Boolean isReqDomain(String url);
}
