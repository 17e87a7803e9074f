/*
 * Answers KibanaReporter2's report-or-skip questions from the current monitor config, which
 * setMonitor replaces as a whole. Each list or map accessor turns a missing monitor or a null
 * collection into an empty one, so with no config nothing is blacklisted, no domain counts for
 * request time, and responses fall to the default code rule. isMonitorValid is false in that case,
 * though, so the reporter stops before these checks. Domain keys come from the URL: app URIs use
 * the first path segment, or host plus that segment for the blacklist; other URLs use the first
 * host label, or the whole host for the blacklist.
 */
package com.quarinex.kibana;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarinex.component.function.net.host.ServerHostUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kibana.TraceConstants;

import org.json.JSONObject;

public class MonitorConfigFilter implements KibanaFilter {
    private CcsConfigRespModel.CcsRespModel.MonitorEntity monitor;
    private final String traceUrl;
    private final String metricUrl;

    public MonitorConfigFilter(@NonNull String traceUrl, @NonNull String metricUrl) {
        this.traceUrl = traceUrl;
        this.metricUrl = metricUrl;
    }

    /**
     * Fresh empty collections stand in for missing config, so callers never handle null.
     */
    private List<String> getBlackDomains() {
        List<String> blackDomains = monitor != null ? monitor.getBlackDomain() : null;
        return blackDomains == null ? new ArrayList<String>(0) : blackDomains;
    }

    private List<String> getBlackLogtypes() {
        List<String> logtypes = monitor != null ? monitor.getBlackLogtype() : null;
        return logtypes == null ? new ArrayList<String>(0) : logtypes;
    }

    private Map<String, CcsConfigRespModel.CcsRespModel.MonitorEntity.DomainConfigValue> getDomainConfigs() {
        Map<String, CcsConfigRespModel.CcsRespModel.MonitorEntity.DomainConfigValue> domainConfigs = monitor != null ? monitor.getDomainConfig() : null;
        return domainConfigs == null ? new HashMap<String, CcsConfigRespModel.CcsRespModel.MonitorEntity.DomainConfigValue>(1) : domainConfigs;
    }

    private List<String> getReqDomains() {
        List<String> reqDomain = monitor != null ? monitor.getReqDomain() : null;
        return reqDomain == null ? new ArrayList<String>(0) : reqDomain;
    }

    /**
     * Returns true when the body counts as success and needs no report; any exception during the
     * check also gives true.
     */
    @Override
    public Boolean checkResponseCode(String url, JSONObject json) {
        Uri uri = Uri.parse(url);
        String domain = "";
        if (ServerHostUtils.isAppUri(uri)) {
            domain = KibanaUtils.getFirstPathSegment(url);
        } else {
            String host = uri.getHost();
            if (host != null) {
                // For example, the host api.example.com gives the key "api", and a host without
                // dots is used whole.
                int dot = host.indexOf(".");
                domain = dot >= 0 ? host.substring(0, dot) : host;
            }
        }
        // An unknown key gets an empty config, which sends the body down the default path below.
        CcsConfigRespModel.CcsRespModel.MonitorEntity.DomainConfigValue value = getDomainConfigs().get(domain);
        if (value == null) {
            value = new CcsConfigRespModel.CcsRespModel.MonitorEntity.DomainConfigValue();
        }
        try {
            String codekey = value.codekey;
            if (!TextUtils.isEmpty(codekey)) {
                List<String> codes = value.codes;
                String code = json.optString(codekey);
                // With a codekey set, a missing or empty code, or an absent code list, counts as
                // success. For example, codekey "status", codes ["0","200"] and {"status":"500"}
                // give false.
                if (!TextUtils.isEmpty(code) && codes != null && !codes.isEmpty()) {
                    return codes.contains(code);
                } else {
                    return true;
                }
            } else { // 默认校验方式：未配置codekey的接口按通用错误码字段判断
                // This changes the caller's JSONObject: its data field is gone after the call.
                json.remove("data");
                boolean isIasError = false;
                List<String> successArray = Arrays.asList(TraceConstants.successCodes);
                // The first errorCodeKeys entry with a non-empty value decides alone: success if
                // the value is in successCodes, failure otherwise. A body with none of these keys
                // counts as success.
                for (String key : TraceConstants.errorCodeKeys) {
                    String code = json.optString(key);
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    if (successArray.contains(code)) {
                        return true;
                    } else {
                        isIasError = true;
                        break;
                    }
                }
                if (!isIasError) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public Boolean isMonitorValid() {
        // Only the exact string "1" in android_valid counts; a null monitor gives false.
        return TextUtils.equals("1", monitor != null ? monitor.getAndroid_valid() : null);
    }

    @Override
    public Boolean isBlackDomain(String url) {
        String domain;
        Uri uri = Uri.parse(url);
        if (ServerHostUtils.isAppUri(uri)) {
            // App URIs are keyed as host/firstSegment, such as "a.b.com/api"; other URLs are keyed
            // by their full host.
            domain = KibanaUtils.getHostAndFirstPathSegment(url);
        } else {
            domain = uri.getHost();
        }
        return getBlackDomains().contains(domain);
    }

    @Override
    public Boolean isBlackLogtype(String logtype) {
        // Exact, case-sensitive match against the blacklist.
        return getBlackLogtypes().contains(logtype);
    }

    @Override
    public void setMonitor(CcsConfigRespModel.CcsRespModel.MonitorEntity monitor) {
        this.monitor = monitor;
    }

    @Override
    public Boolean isReqDomain(String url) {
        // Uses the same domain key as checkResponseCode, so reqDomain and domainConfig entries
        // share one naming scheme.
        String domain = "";
        Uri uri = Uri.parse(url);
        if (ServerHostUtils.isAppUri(uri)) {
            domain = KibanaUtils.getFirstPathSegment(url);
        } else {
            String host = uri.getHost();
            if (host != null) {
                int dot = host.indexOf(".");
                domain = dot >= 0 ? host.substring(0, dot) : host;
            }
        }
        return getReqDomains().contains(domain);
    }
}
