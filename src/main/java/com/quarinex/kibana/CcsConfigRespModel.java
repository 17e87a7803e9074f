/*
 * Holds a nested configuration response as plain getter and setter beans that implement PosModel:
 * a wrapper whose data carries a monitor section and a list of KWABModel entries. The monitor
 * section is what MonitorConfigFilter reads once KibanaReporter2.updateMonitor passes it to the
 * filter. Its android_valid, reqDomain, blackDomain, blackLogtype and domainConfig fields decide
 * whether a call is reported at all and which requests are. Any field may be null; the filter
 * swaps null collections for empty ones.
 */
package com.quarinex.kibana;

import com.quarinex.abtest.KWABModel;

import java.util.List;
import java.util.Map;

import model.PosModel;

public class CcsConfigRespModel implements PosModel {

    private CcsRespModel data;

    public CcsRespModel getData() {
        return data;
    }

    public void setData(CcsRespModel data) {
        this.data = data;
    }


    /**
     * Payload of the response; its monitor is the part the Kibana filter uses.
     */
    public static class CcsRespModel implements PosModel {

        private MonitorEntity monitor;
        private List<KWABModel> AB;

        public List<KWABModel> getAB() {
            return AB;
        }

        public MonitorEntity getMonitor() {
            return monitor;
        }


        public void setAB(List<KWABModel> AB) {
            this.AB = AB;
        }

        public void setMonitor(MonitorEntity monitor) {
            this.monitor = monitor;
        }


        /**
         * Whole-object input to MonitorConfigFilter.setMonitor; replacing it replaces every rule
         * at once.
         */
        public static class MonitorEntity implements PosModel {

            private GrainEntity grain;
            private String valid;
            /**
             * Only the exact string "1" turns monitoring on; null, "true" or any other value makes
             * isMonitorValid false, and every filtered log call in KibanaReporter2 then returns
             * before reporting.
             */
            private String android_valid;
            private List<String> reqDomain;
            /**
             * Matched against host plus first segment (for example "host/api") for app URIs, or
             * against the whole host otherwise; a match stops logHttp, logCode and logWithFields
             * from reporting.
             */
            private List<String> blackDomain;
            /**
             * Exact logtype strings; a match stops logLegacy and logRequest from reporting.
             */
            private List<String> blackLogtype;
            private String crash;
            /**
             * Keyed by the same domain key as reqDomain; each value names the JSON field that
             * holds a business code and the codes that count as success for that domain.
             */
            private Map<String, DomainConfigValue> domainConfig;
            private String remoteip;

            public GrainEntity getGrain() {
                return grain;
            }

            public String getValid() {
                return valid;
            }

            public String getAndroid_valid() {
                return android_valid;
            }

            public List<String> getReqDomain() {
                return reqDomain;
            }

            public List<String> getBlackDomain() {
                return blackDomain;
            }

            public List<String> getBlackLogtype() {
                return blackLogtype;
            }

            public String getCrash() {
                return crash;
            }

            public Map<String, DomainConfigValue> getDomainConfig() {
                return domainConfig;
            }

            public String getRemoteip() {
                return remoteip;
            }

            public void setGrain(GrainEntity grain) {
                this.grain = grain;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            public void setAndroid_valid(String android_valid) {
                this.android_valid = android_valid;
            }

            public void setReqDomain(List<String> reqDomain) {
                this.reqDomain = reqDomain;
            }

            public void setBlackDomain(List<String> blackDomain) {
                this.blackDomain = blackDomain;
            }

            public void setBlackLogtype(List<String> blackLogtype) {
                this.blackLogtype = blackLogtype;
            }

            public void setCrash(String crash) {
                this.crash = crash;
            }

            public void setDomainConfig(Map<String, DomainConfigValue> domainConfig) {
                this.domainConfig = domainConfig;
            }

            public void setRemoteip(String remoteip) {
                this.remoteip = remoteip;
            }

            public static class GrainEntity implements PosModel {

                private String wholeLog;
                private String requestLog;
                private String exceptionLog;
                private String scanPath;

                public String getWholeLog() {
                    return wholeLog;
                }

                public String getRequestLog() {
                    return requestLog;
                }

                public String getExceptionLog() {
                    return exceptionLog;
                }

                public String getScanPath() {
                    return scanPath;
                }

                public void setWholeLog(String wholeLog) {
                    this.wholeLog = wholeLog;
                }

                public void setRequestLog(String requestLog) {
                    this.requestLog = requestLog;
                }

                public void setExceptionLog(String exceptionLog) {
                    this.exceptionLog = exceptionLog;
                }

                public void setScanPath(String scanPath) {
                    this.scanPath = scanPath;
                }

            }

            public static class DomainConfigValue implements PosModel {

                /**
                 * Name of the top-level JSON field that is read as a string; when empty, the
                 * filter falls back to the shared TraceConstants error-code keys. The filter reads
                 * this field directly rather than through the getter.
                 */
                public String codekey;
                /**
                 * Success codes for codekey: a present code that is not in this list counts as
                 * failure, while a null or empty list counts as success.
                 */
                public List<String> codes;

                public String getCodekey() {
                    return codekey;
                }

                public List<String> getCodes() {
                    return codes;
                }

                public void setCodekey(String codekey) {
                    this.codekey = codekey;
                }

                public void setCodes(List<String> codes) {
                    this.codes = codes;
                }
            }

        }

    }


}
