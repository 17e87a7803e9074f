/*
 * Implements KibanaLogger by gating each log call and forwarding the calls that pass to a
 * KibanaReporter, which builds and sends the reports. The URL-based calls share one pattern: they
 * return at once unless the reporter is enabled, the monitor config marks monitoring valid, and
 * the URL is non-empty and not one of the reporter's own upload paths. An Observable on the shared
 * single-thread scheduler then applies a KibanaFilter rule and calls the client. logDuration,
 * logTimestamp, logThrowable and logException check only enabled and call the client directly. The
 * builder validates settings, and the private constructor derives the upload URLs that both the
 * client and the filter receive.
 */
package com.quarinex.kibana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.function.net.KidException;

import app.config3.AppConfig;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Map;

import kibana.SchedulerHolder;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Until updateMonitor supplies a config whose android_valid is "1", every URL-based log method
 * returns early, because the filter starts with no monitor.
 */
public class KibanaReporter2 implements KibanaLogger {

    /**
     * Does the actual report building and sending; every report method below ends in one of its
     * calls.
     */
    private final KibanaReporter kibanaClient;
    private final KibanaFilter filter;
    /**
     * Master switch, fixed at build time and checked first by every log method.
     */
    private boolean enabled;
    private boolean logReportRequestTimeEnable;
    /**
     * Either taken from the builder or derived in the constructor; isIgnoredUri also uses both
     * upload URLs.
     */
    private String traceUrl;
    private String metricUrl;

    /**
     * Requests whose path equals the path of either upload URL are skipped, so the reporter's own
     * uploads are not reported again.
     */
    private boolean isIgnoredUri(@NonNull Uri uri) {
        String path = uri.getPath();
        // Only paths are compared, so a request to any host whose path is the same as an upload
        // path (for example the derived /trace/apptrace/collect) is ignored as well.
        return TextUtils.equals(Uri.parse(traceUrl).getPath(), path) || TextUtils.equals(Uri.parse(metricUrl).getPath(), path);
    }

    @Override
    public void setTag(String tag) {
        // Forwards the tag to the client as its device id.
        kibanaClient.setDeviceId(tag);
    }

    @SuppressLint("CheckResult")
    @Override
    public void logLegacy(final String module, final String url, final Map<String, String> headers, final Map<String, String> params, final Object response, @NotNull final String logtype, @NotNull final String traceId) {
        if (!enabled) {
            return;
        }
        if (!filter.isMonitorValid()) {
            return;
        }
        if (TextUtils.isEmpty(url) || isIgnoredUri(Uri.parse(url))) {
            return;
        }
        // Only the logtype blacklist applies here, not the domain blacklist. Because of
        // subscribeOn, the filter and the report step both run on the single-thread scheduler, and
        // the no-op consumers passed to subscribe drop the result and any exception thrown along
        // the way.
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return !filter.isBlackLogtype(logtype);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        kibanaClient.reportHttpError(module, s, headers, params, response, logtype, traceId);
                    }
                })
                .subscribeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe(KibanaUtils.successConsumer, KibanaUtils.errorConsumer);
    }

    @SuppressLint("CheckResult")
    @Override
    public void logHttp(final Response response, final String body, final long startTime, final long endTime) {
        if (!enabled) {
            return;
        }
        if (!filter.isMonitorValid()) {
            return;
        }
        // The URL comes from the OkHttp request that produced the response, so redirects are not
        // taken into account here.
        final String url = response.request().url().toString();
        if (TextUtils.isEmpty(url) || isIgnoredUri(Uri.parse(url))) {
            return;
        }
        // The domain blacklist applies here, not the logtype blacklist.
        Observable.just(url)
                .filter(new Predicate<String>() { //是否配置为黑域名
                    @Override
                    public boolean test(String s) throws Exception {
                        return !filter.isBlackDomain(s);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Any status of 400 or more is reported with an empty code, without
                        // parsing the body.
                        if (response.code() >= 400) { // 服务端错误
                            kibanaClient.reportResponse(response, body, "", startTime, endTime);
                        } else {
                            try { //解析body,根据url域名，找到对应的规则，判断code是否成功
                                // A body that does not parse as a JSON object lands in the catch
                                // below and is reported with an empty code.
                                JSONObject json1 = new JSONObject(body);
                                if (filter.checkResponseCode(s, json1)) {  //true：成功，响应码正常 false: 成功，但是响应码返回非正常，需要上报bug给后台
                                    return;
                                } else {
                                    // The reported code is always taken from the "code" field,
                                    // even when the domain config checked a different codekey;
                                    // optString gives "" if the field is absent, and {"code":500}
                                    // gives "500".
                                    String code = json1.optString("code");
                                    kibanaClient.reportResponse(response, body, code, startTime, endTime);
                                }
                            } catch (Exception e) { //非json格式
                                kibanaClient.reportResponse(response, body, "", startTime, endTime);
                            }
                        }
                    }
                })
                .subscribeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe(KibanaUtils.successConsumer, KibanaUtils.errorConsumer);
    }

    @SuppressLint("CheckResult")
    @Override
    public void logCode(final int code, final String url, final CharSequence subject) {
        if (!enabled) {
            return;
        }
        if (!filter.isMonitorValid()) {
            return;
        }
        if (TextUtils.isEmpty(url) || isIgnoredUri(Uri.parse(url))) {
            return;
        }
        // The domain blacklist is the only rule; passing URLs go straight to reportWebCrash along
        // with the code and subject.
        Observable.just(url)
                .filter(new Predicate<String>() { //是否配置为黑域名
                    @Override
                    public boolean test(String s) throws Exception {
                        return !filter.isBlackDomain(s);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        kibanaClient.reportWebCrash(code, s, subject);
                    }
                })
                .subscribeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe(KibanaUtils.successConsumer, KibanaUtils.errorConsumer);
    }

    @SuppressLint("CheckResult")
    @Override
    public void logRequest(@NotNull final Response response, final String body, @NotNull final String logtype, @NotNull final String traceId, final long startTime, final long endTime) {
        if (!enabled) {
            return;
        }
        if (!filter.isMonitorValid()) {
            return;
        }
        final String url = response.request().url().toString();
        if (TextUtils.isEmpty(url) || isIgnoredUri(Uri.parse(url))) {
            return;
        }
        Observable.just(url)
                .filter(new Predicate<String>() { //是否配置为黑日志类型
                    @Override
                    public boolean test(String s) throws Exception {
                        return !filter.isBlackLogtype(logtype);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Stays empty when the body is not JSON or has no code field. Unlike
                        // logHttp, every response that passes the logtype blacklist is reported,
                        // whatever its status or code.
                        String code = "";
                        try {
                            JSONObject json = new JSONObject(body);
                            code = json.optString("code");
                        } catch (Exception ignored) {
                        }

                        // The trace id and logtype travel with the response so the client can tie
                        // this report to others with the same trace.
                        kibanaClient.reportOkHttpResponse(response, body, code, logtype, traceId, startTime, endTime);
                    }
                })
                .subscribeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe(KibanaUtils.successConsumer, KibanaUtils.errorConsumer);
    }

    @Override
    public void logDuration(long duration) {
        if (!enabled) {
            return;
        }
        // There is no monitor or URL check, so this reports even before any monitor config
        // arrives.
        kibanaClient.reportLaunchTime(duration);
    }

    @SuppressLint("CheckResult")
    @Override
    public void logEvent(final long startTime, String url, final String logtype, final Map<String, String> params, final int code) {
        if (!enabled) {
            return;
        }
        if (!filter.isMonitorValid()) {
            return;
        }
        if (TextUtils.isEmpty(url) || isIgnoredUri(Uri.parse(url))) {
            return;
        }
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return logReportRequestTimeEnable || filter.isReqDomain(s);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        kibanaClient.reportRequestTime(startTime, s, logtype, params, code);
                    }
                })
                .subscribeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe(KibanaUtils.successConsumer, KibanaUtils.errorConsumer);
    }

    @Override
    public void logTimestamp(long timestamp) {
        if (!enabled) {
            return;
        }
        // Goes to the same reportLaunchTime call as logDuration, with no other gate than enabled.
        kibanaClient.reportLaunchTime(timestamp);
    }

    @Override
    public void logThrowable(Throwable throwable) {
        if (!enabled) {
            return;
        }
        // Reported whenever enabled, whatever the monitor config says.
        kibanaClient.reportNativeCrash(throwable);
    }

    //Volley
    @SuppressLint("CheckResult")
    @Override
    public void logWithFields(final String module, String url, final Map<String, String> headers, final Map<String, String> params, final Object body) {
        if (!enabled) {
            return;
        }
        if (!filter.isMonitorValid()) {
            return;
        }
        if (TextUtils.isEmpty(url) || isIgnoredUri(Uri.parse(url))) {
            return;
        }
        // The domain blacklist applies here, the same as for logHttp.
        Observable.just(url)
                .filter(new Predicate<String>() { //是否配置为黑域名
                    @Override
                    public boolean test(String s) throws Exception {
                        return !filter.isBlackDomain(s);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (body instanceof VolleyError) { // Volley错误直接上报
                            kibanaClient.reportVolleyError(module, s, headers, params, body);
                        } else {
                            try {
                                // A null body throws here and is caught below, so it is reported
                                // the same way as a non-JSON body.
                                String res = body.toString();
                                JSONObject json = new JSONObject(res);
                                // There is no HTTP status check on this path; only a VolleyError,
                                // a failing code or an unparseable body leads to a report.
                                // checkResponseCode also removes "data" from this parsed copy, not
                                // from body.
                                if (filter.checkResponseCode(s, json)) {  //true：响应码正常 false: 响应码返回非正常，需要上报bug给后台
                                    return;
                                } else {
                                    kibanaClient.reportVolleyError(module, s, headers, params, body);
                                }
                            } catch (Exception e) {//非json格式
                                kibanaClient.reportVolleyError(module, s, headers, params, body);
                            }
                        }
                    }
                })
                .subscribeOn(SchedulerHolder.singleThreadScheduler).subscribe(KibanaUtils.successConsumer, KibanaUtils.errorConsumer);
    }

    @Override
    public void logException(KWKibanaException e) {
        if (!enabled) {
            return;
        }
        // Checks only enabled; the monitor config does not apply.
        kibanaClient.reportException(e);
    }

    /**
     * Collects settings for build; enabled defaults to true and full request-time reporting
     * defaults to false.
     */
    public static class KibanaReporterBuilder {
        private final Context context;
        private String appName;
        private boolean debug;
        private String appVersion;
        private String kibanaDomain;
        private boolean enabled = true;
        private boolean logReportRequestTimeEnable = false;
        private String reportTrackUrl;
        private String reportMetricUrl;
        private KibanaReporter.ExtraInfoProvider listener;

        public KibanaReporterBuilder(Context context) {
            this.context = context;
        }

        /**
         * appName is required, and either kibanaDomain or both upload URLs must be set. For
         * example, an empty kibanaDomain with only reportTrackUrl set throws, while a kibanaDomain
         * alone is enough because the URLs are derived from it.
         */
        public KibanaReporter2 build() {
            if (TextUtils.isEmpty(appName)) {
                throw new KidException("appName == null");
            }
            if (TextUtils.isEmpty(kibanaDomain) && (TextUtils.isEmpty(reportTrackUrl) || TextUtils.isEmpty(reportMetricUrl))) {
                throw new KidException("kibanaDomain and (reportTrackUrl or reportMetricUrl) is null");
            }
            return new KibanaReporter2(this);
        }

        public KibanaReporterBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public KibanaReporterBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public KibanaReporterBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public KibanaReporterBuilder setKibanaDomain(String kibanaDomain) {
            this.kibanaDomain = kibanaDomain;
            return this;
        }

        public KibanaReporterBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public KibanaReporterBuilder setLogReportRequestTimeEnable2(boolean logReportRequestTimeEnable) {
            this.logReportRequestTimeEnable = logReportRequestTimeEnable;
            return this;
        }

        public KibanaReporterBuilder setReportTrackUrl(String reportTrackUrl) {
            this.reportTrackUrl = reportTrackUrl;
            return this;
        }

        public KibanaReporterBuilder setReportMetricUrl(String reportMetricUrl) {
            this.reportMetricUrl = reportMetricUrl;
            return this;
        }

        public KibanaReporterBuilder setListener(KibanaReporter.ExtraInfoProvider listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Replaces the filter's whole config; passing null makes isMonitorValid false, so URL-based
     * calls stop reporting.
     */
    public void updateMonitor(CcsConfigRespModel.CcsRespModel.MonitorEntity monitor) {
        filter.setMonitor(monitor);
    }


    //为true时不按reqDomain过滤，全量上报请求耗时
    public void setLogReportRequestTimeEnable(boolean logReportRequestTimeEnable) {
        this.logReportRequestTimeEnable = logReportRequestTimeEnable;
    }

    private KibanaReporter2(KibanaReporterBuilder builder) {
        enabled = builder.enabled;
        logReportRequestTimeEnable = builder.logReportRequestTimeEnable;
        traceUrl = builder.reportTrackUrl;
        metricUrl = builder.reportMetricUrl;

        // Without a builder domain, the host comes from the build_host app config. Either way
        // "prism" is prefixed with no separator, so ".example.com" becomes "prism.example.com".
        String kibanaDomain = "prism".concat(TextUtils.isEmpty(builder.kibanaDomain) ? AppConfig.getString("build_host") : builder.kibanaDomain);
        // Each URL is derived only when the builder left it empty, so a domain plus one custom URL
        // yields one custom URL and one derived URL.
        if (TextUtils.isEmpty(traceUrl)) {
            traceUrl = String.format("http://%s/trace/apptrace/collect?source=app", kibanaDomain);
        }
        if (TextUtils.isEmpty(metricUrl)) {
            metricUrl = String.format("http://%s/trace/appmetric/collect?source=app", kibanaDomain);
        }
        // Both the client and the filter get the final URLs, so uploads and the ignore check agree
        // on them.
        kibanaClient = new KibanaReporter(builder.context, builder.debug, builder.appName, builder.appVersion, traceUrl, metricUrl, builder.listener);
        filter = new MonitorConfigFilter(traceUrl, metricUrl);
    }
}
