/*
 * Builds JSON log records about exceptions, crashes, launch and screen timings and HTTP traffic,
 * and posts them through a ReportService obtained from RetrofitManager.createService. Each report
 * method assembles an RxJava chain in which buildBaseInfo supplies device, account, network and
 * page fields. Report-specific sources are zipped or merged into that object, its string form is
 * posted, and any error in the chain is replaced by an empty KibanaRespModel. Every chain is
 * subscribed and observed on SchedulerHolder.singleThreadScheduler. The sequence counter and
 * deviceId are mutable state shared by all reports of one instance. The package-level static
 * accessors let ResponseLogFunction and its helpers reach the private builders.
 */
package com.quarinex.kibana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.net.RetrofitManager;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.component.util.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Callable;

import com.android.volley.toolbox.HttpHeaderParser;

import kibana.ExceptionLevel;
import kibana.NetworkErrors;
import kibana.ReportService;
import kibana.SchedulerHolder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class KibanaReporter {
    /**
     * Media type of every body built by postLog, postLogFallback and sendJson.
     */
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    private final Context context;
    /**
     * Chooses the "env" value of every record: "test" when true, "pro" otherwise.
     */
    private final boolean testEnv;
    private final String appName;
    /**
     * Not final because setDeviceId may replace it; it is read each time a record's base info is
     * built, not when the report method is called.
     */
    private String deviceId;
    /**
     * Path passed to postBatch by sendJson; it is also checked by isExcludedPath.
     */
    private final String apiPath;
    /**
     * Path passed to postTrace and postMetric by postLog and postLogFallback; it is also checked
     * by isExcludedPath.
     */
    private final String fallbackPath;
    /**
     * May be null; buildBaseInfo calls it only when set.
     */
    private final ExtraInfoProvider extraInfoProvider;
    private final ReportService kibanaService;
    private final Gson gson;

    /**
     * Shared by every report of this instance; nextSequence increments it to number the request
     * dumps.
     */
    private int sequence = 0;

    /**
     * Same as the full constructor with no ExtraInfoProvider.
     */
    public KibanaReporter(Context context, boolean testEnv, String appName, String deviceId,
                          String path, String fbPath) {
        this(context, testEnv, appName, deviceId, path, fbPath, null);
    }

    public KibanaReporter(Context context, boolean testEnv, String appName, String deviceId,
                          String path, String fbPath, ExtraInfoProvider provider) {
        this.context = context;
        this.testEnv = testEnv;
        this.appName = appName;
        this.deviceId = deviceId;
        this.apiPath = path;
        this.fallbackPath = fbPath;
        this.extraInfoProvider = provider;
        this.kibanaService = RetrofitManager.createService(ReportService.class);
        this.gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    }

    // Accessors used by the response-logging helpers of this package.
    static int nextSequenceOf(KibanaReporter reporter) {
        return reporter.nextSequence();
    }

    static Observable<String> resolveHostOf(KibanaReporter reporter, String url) {
        return reporter.resolveHost(url);
    }

    static Observable<String> resolveIpOf(KibanaReporter reporter, String url) {
        return reporter.resolveIp(url);
    }

    static Observable<String> stripQueryOf(KibanaReporter reporter, String url) {
        return reporter.stripQuery(url);
    }

    static Observable<JSONObject> buildBaseInfoOf(KibanaReporter reporter) {
        return reporter.buildBaseInfo();
    }

    /**
     * Returns 1 on the first call, then 2, 3 and so on; once the counter has reached
     * Integer.MAX_VALUE it is reset to 0, so the next call returns 1 again instead of overflowing
     * to a negative value.
     */
    private int nextSequence() {
        if (sequence >= Integer.MAX_VALUE) {
            sequence = 0;
        }
        return ++sequence;
    }

    /**
     * Decides which URLs are left unreported, so that requests to this reporter's own upload paths
     * produce no records.
     */
    private boolean isExcludedPath(@NonNull Uri uri) {
        String encodedPath = uri.getPath();
        // The test is a substring match of the request path inside either configured path, not an
        // equality test. For example, a path "/log" is excluded when apiPath is "/api/log/batch".
        // A URI without a path is never excluded.
        return encodedPath != null && (apiPath.contains(encodedPath) || fallbackPath.contains(encodedPath));
    }

    /**
     * Zips one base-info object with one field map; the map entries are put last, so they replace
     * base fields with the same key. The result is posted with postTrace to fallbackPath.
     */
    private Observable<KibanaRespModel> postLog(Observable<Map<String, Object>> fieldEntries) {
        return Observable.zip(buildBaseInfo(), fieldEntries,
                (object, map) -> {
                    for (Entry<String, Object> entry : map.entrySet()) {
                        object.put(entry.getKey(), entry.getValue());
                    }
                    return object.toString();
                })
                .flatMap((Function<String, ObservableSource<KibanaRespModel>>) jsonString -> {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), jsonString);
                    return kibanaService.postTrace(fallbackPath, requestBody);
                });
    }

    /**
     * Builds the body exactly as postLog does, but sends it with postMetric instead of postTrace.
     */
    private Observable<KibanaRespModel> postLogFallback(Observable<Map<String, Object>> fieldEntries) {
        return Observable.zip(buildBaseInfo(), fieldEntries,
                (object, map) -> {
                    for (Entry<String, Object> entry : map.entrySet()) {
                        object.put(entry.getKey(), entry.getValue());
                    }
                    return object.toString();
                })
                .flatMap((Function<String, ObservableSource<KibanaRespModel>>) jsonString -> {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), jsonString);
                    return kibanaService.postMetric(fallbackPath, requestBody);
                });
    }

    /**
     * Posts an already merged JSON string with postBatch to apiPath; most report methods end here.
     */
    private Observable<KibanaRespModel> sendJson(String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), body);
        return kibanaService.postBatch(apiPath, requestBody);
    }

    /**
     * Deferred, so the URI is parsed only on subscription. A URL without a host yields whatever
     * CommonUtil.safeString returns for null.
     */
    private Observable<String> resolveHost(String url) {
        return Observable.defer((Callable<ObservableSource<? extends String>>) () -> {
            Uri uri = Uri.parse(url);
            return Observable.just(CommonUtil.safeString(uri.getHost()));
        });
    }

    /**
     * Runs a DNS lookup of the URL's host when subscribed, so the lookup happens on the chain's
     * scheduler rather than in the caller.
     */
    private Observable<String> resolveIp(String url) {
        return Observable.defer((Callable<ObservableSource<? extends String>>) () -> {
            Uri uri = Uri.parse(url);
            // Resolves to a single textual address, the first one returned for the host.
            String ipAddress = InetAddress.getByName(uri.getHost()).getHostAddress();
            return Observable.just(ipAddress);
        })
                .onErrorReturn((Function<Throwable, String>) e -> CommonUtil.safeString(e.getMessage()));
    }

    /**
     * Starts from a fresh JSONObject for each subscription, so each report owns its object and can
     * add to it freely. Optional values (app, version, uid, phone, deptCode, deviceid, nettype,
     * carrier) are written only when non-empty, so absent keys mean unknown.
     */
    private Observable<JSONObject> buildBaseInfo() {
        return Observable.just(context)
                .map(c -> {
                    JSONObject obj = new JSONObject();
                    obj.put("device", "android");
                    // Brand and model are joined with no separator.
                    obj.put("devicetype", Build.BRAND + Build.MODEL);
                    obj.put("os", Build.VERSION.RELEASE);
                    obj.put("env", testEnv ? "test" : "pro");
                    obj.put("applicationid", c.getPackageName());
                    if (!TextUtils.isEmpty(appName)) {
                        obj.put("app", appName);
                    }
                    final String appVersion = KibanaUtils.getAppVersionName(c);
                    if (!TextUtils.isEmpty(appVersion)) {
                        obj.put("version", appVersion);
                    }
                    AuthAccount account = ComponentHub.getInstance().getAuthAccount();
                    if (account != null) {
                        String uid = account.getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            obj.put("uid", uid);
                        }
                        String phone = account.getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            obj.put("phone", phone);
                        }
                        String deptCode = account.getExtra("deptCode");
                        if (!TextUtils.isEmpty(deptCode)) {
                            obj.put("deptCode", deptCode);
                        }
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        obj.put("deviceid", deviceId);
                    }
                    String networkType = KibanaUtils.getNetworkType(c);
                    if (!TextUtils.isEmpty(networkType)) {
                        obj.put("nettype", networkType);
                    }
                    String operatorName = KibanaUtils.getSimOperatorName(c);
                    if (!TextUtils.isEmpty(operatorName)) {
                        obj.put("carrier", operatorName);
                    }
                    // The time is taken when the chain runs, which can be later than the report
                    // call.
                    obj.put("timestamp", System.currentTimeMillis());
                    // Adds "pageStack" only when the top activity is a KidBaseActivity; its router
                    // command is used, or its simple class name when the command is empty.
                    final Activity activity = UVBaseApplication.Companion.getInstance().getTopActivity();
                    if (activity instanceof KidBaseActivity) {
                        final KidBaseActivity baseActivity = (KidBaseActivity) activity;
                        final String cmd = baseActivity.getPageRouterCmd();
                        obj.put("pageStack", "cmd=" + (TextUtils.isEmpty(cmd) ? activity.getClass().getSimpleName() : cmd));
                    }
                    // The provider runs after the standard fields, so it can overwrite any of
                    // them, but report methods put their own fields afterwards and win on the same
                    // key.
                    if (extraInfoProvider != null) {
                        extraInfoProvider.fillInfo(obj);
                    }
                    return obj;
                });
    }

    private Observable<String> stripQuery(String url) {
        return Observable.defer((Callable<ObservableSource<? extends String>>) () -> {
            Uri uri = Uri.parse(url);
            return Observable.just(uri.buildUpon().clearQuery().toString());
        });
    }

    /**
     * Produces "##requestUrl:<url>\n##params:<json>\n##headers:<json>". Null params give an empty
     * params part; null headers are serialized by Gson as "null".
     */
    private Observable<String> buildRequestDump(final String requestUrl, final Map<String, String> params,
                                                final Map<String, String> headers) {
        return Observable.defer((Callable<ObservableSource<? extends String>>) () -> {
            StringBuffer sb = new StringBuffer();
            sb.append("##").append("requestUrl:").append(requestUrl).append("\n##")
                    .append("params:").append(params == null ? "" : gson.toJson(params)).append("\n##")
                    .append("headers:").append(gson.toJson(headers));
            return Observable.just(sb.toString());
        });
    }

    /**
     * Asks ActivityManager.getRunningTasks for at most one task and takes its top activity class
     * name; no task gives KibanaUtils.toStringOrEmpty(null).
     */
    private Observable<String> getTopActivityName() {
        return Observable.just(context)
                .map(c -> {
                    ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
                    List<RunningTaskInfo> tasks = am.getRunningTasks(1);
                    String className = null;
                    if (tasks != null && !tasks.isEmpty()) {
                        className = tasks.get(0).topActivity.getClassName();
                    }
                    return KibanaUtils.toStringOrEmpty(className);
                });
    }

    /**
     * Renders the full printed stack trace, including causes, into one string.
     */
    private Observable<String> stackTraceOf(Throwable throwable) {
        return Observable.just(throwable)
                .map(t -> {
                    StringWriter sw = new StringWriter();
                    t.printStackTrace(new PrintWriter(sw));
                    String stackTrace = sw.toString();
                    // Traces longer than 131071 characters are cut to 131047 characters plus the
                    // 24-character marker " [stack trace too large]", which gives exactly 131071
                    // characters.
                    if (stackTrace.length() > 131071) {
                        stackTrace = stackTrace.substring(0, 131047) + " [stack trace too large]";
                    }

                    return KibanaUtils.toStringOrEmpty(stackTrace);
                });
    }

    @SuppressLint("CheckResult")
    public void reportException(final KWKibanaException exception) {
        // Drops the report early when its extra fields carry a String "url" whose path
        // isExcludedPath matches.
        Map<String, Object> fields = exception.getNewField();
        if (fields != null) {
            Object urlObj = fields.get("url");
            if (urlObj instanceof String && isExcludedPath(Uri.parse((String) urlObj))) {
                return;
            }
        }
		// @formatter:off
        final Observable<KibanaRespModel> report = Observable.zip(

                Observable.defer((Callable<ObservableSource<String>>) () -> {
                    // The first zip source builds the "info" text
                    // "<sequence>@##key:value##key:value". For example, with sequence 7 and data
                    // {a=1, b=""}, the text is "7@##a:1". Pairs with an empty key or value are
                    // skipped, and null data gives an empty string without using a sequence
                    // number.
                    Map<String, String> json = exception.getDataJson();
                    StringBuilder sb = new StringBuilder();
                    if (json != null) {
                        sb.append(nextSequence());
                        sb.append("@");
                        for (Entry<String, String> entry : json.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                sb.append("##");
                                sb.append(key);
                                sb.append(":");
                                sb.append(value);
                            }
                        }
                    }
                    return Observable.just(sb.toString());
                }),

                buildBaseInfo(),

                (info, object) -> {
                    // Zip order puts the info string first and the base object second; the report
                    // fields are written after the base fields, so they replace any base key of
                    // the same name.
                    object.put("info", info);

                    object.put("logtype", exception.getLogType());
                    object.put("logvalue", exception.getLogValue());

                    String logLevel = exception.getLogLevel();
                    // An empty log level falls back to the level ExceptionLevel.levelFor gives for
                    // the log type.
                    logLevel = TextUtils.isEmpty(logLevel) ? ExceptionLevel.levelFor(exception.getLogType()) : logLevel;
                    object.put("level", logLevel);

                    // Extra fields are applied last, so one named "level" or "logtype" replaces
                    // the value set above. Entries with an empty key or a null value are skipped.
                    Map<String, Object> newFields = exception.getNewField();
                    if (newFields != null && !newFields.isEmpty()) {
                        for (Entry<String, Object> entry : newFields.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                if (null != entry.getValue()) {
                                    object.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }

                    return object.toString();
                })

                .flatMap((Function<String, ObservableSource<KibanaRespModel>>) json -> sendJson(json))

                .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());
		// @formatter:on

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    /**
     * Sends a launch-timing record with the first-screen time in "logvalueint". It goes through
     * postLog, so these fields replace base fields of the same name.
     */
    @SuppressLint("CheckResult")
    public void reportFirstScreenTime(long firstScreenTime) {
        Map<String, Object> fields = new HashMap<>(16);
        fields.put("logtype", "firstscreentime");
        fields.put("logvalueint", firstScreenTime);
        fields.put("level", ExceptionLevel.levelFor("firstscreentime"));

        // The error is turned into an empty response because the bare subscribe() below has no
        // error handler.
        final Observable<KibanaRespModel> report = postLog(Observable.just(fields))
                .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    /**
     * Same as reportFirstScreenTime, but with log type "launchtime" and the given launch time.
     */
    @SuppressLint("CheckResult")
    public void reportLaunchTime(long launchTime) {
        Map<String, Object> fields = new HashMap<>(16);
        fields.put("logtype", "launchtime");
        fields.put("logvalueint", launchTime);
        fields.put("level", ExceptionLevel.levelFor("launchtime"));

        final Observable<KibanaRespModel> report = postLog(Observable.just(fields))
                .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void reportRequestTime(long timeCost, final String url, final String domain,
                                  final Map<String, String> info, int httpCode) {
        // An empty URL or domain means nothing is reported.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return;
        }
        final Uri uri = Uri.parse(url);
        if (isExcludedPath(uri)) {
            return;
        }
        final Map<String, Object> fields = new HashMap<>(4);
        fields.put("httpcode", String.valueOf(httpCode));
        fields.put("logtype", "reqtime");
        fields.put("logvalueint", timeCost);
        fields.put("level", ExceptionLevel.levelFor("reqtime"));
        // The query is stripped, so parameters in the URL are not sent, only scheme, host and
        // path.
        fields.put("url", uri.buildUpon().clearQuery().toString());
        fields.put("host", domain);

        // The DNS lookup runs first; its address, or the failure message, is added as "remoteip"
        // before posting.
        final Observable<KibanaRespModel> report = resolveIp(url)
                .flatMap((Function<String, ObservableSource<KibanaRespModel>>) remoteIP -> {
                    // The map is created per call, so adding to it inside the chain affects only
                    // this report.
                    fields.put("remoteip", remoteIP);
                    if (info != null) {
                        // The info map is stored as a pretty-printed JSON string, not as a nested
                        // object.
                        fields.put("info", gson.toJson(info));
                    }

                    // This record goes through postLogFallback, that is postMetric on
                    // fallbackPath, not sendJson.
                    return postLogFallback(Observable.just(fields));
                })

                .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    /**
     * Picks the log type from the HTTP status. Status 400 and above is "serverexception", 2xx is
     * "logicexception", and any other code (1xx, 3xx) is still reported with an empty log type and
     * level.
     */
    @SuppressLint("CheckResult")
    public void reportResponse(Response response, String responseBody, String bizCode, long requestTime, long responseTime) {
        int httpCode = response.code();
        String logType = "";
        String level = "";
        if (httpCode >= 400) {
            logType = "serverexception";
            level = ExceptionLevel.levelFor("serverexception");
        } else if (httpCode >= 200 && httpCode < 300) {
            logType = "logicexception";
            level = ExceptionLevel.levelFor("logicexception");
        }
        // Delegates all building and posting to reportOkHttpResponse.
        reportOkHttpResponse(response, responseBody, bizCode, logType, level, requestTime, responseTime);
    }

    @SuppressLint("CheckResult")
    public void reportWebCrash(final int statusCode, final String url, CharSequence errorText) {
        final Observable<KibanaRespModel> report =

                buildBaseInfo()

                        .map(object -> {
                            object.put("logtype", "webcrashexception");
                            object.put("level", ExceptionLevel.levelFor("webcrashexception"));
                            object.put("url", KibanaUtils.toStringOrEmpty(url));
                            object.put("logvalue", KibanaUtils.toStringOrEmpty(errorText));
                            object.put("statusCode", statusCode);
                            object.put("explain4statusCode",
                                    KibanaUtils.toStringOrEmpty(NetworkErrors.errorName(statusCode)));
                            return object.toString();
                        })

                        .flatMap((Function<String, ObservableSource<KibanaRespModel>>) json -> sendJson(json))

                        .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    /**
     * The error is taken as Object; only a VolleyError adds status, response headers and body to
     * the dump.
     */
    @SuppressLint("CheckResult")
    public void reportHttpError(final String requestMethod, final String requestUrl, final Map<String, String> params,
                                final Map<String, String> headers, Object volleyError,
                                @NotNull String logType, @NotNull String level) {
        final VolleyError error = (volleyError instanceof VolleyError) ? (VolleyError) volleyError : null;
        // The status code is 0 when there is no VolleyError or no network response.
        final int statusCode = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
        final Observable<KibanaRespModel> report = Observable.zip(
                buildRequestDump(requestUrl, params, headers)
                        .map(s -> {
                            if (error != null) {
                                StringBuilder sb = new StringBuilder(s);
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    String bodyString = null;
                                    try {
                                        // Decodes the body with the charset that
                                        // HttpHeaderParser.parseCharset reads from the response
                                        // headers. An unsupported charset falls back to the
                                        // platform default charset.
                                        bodyString = new String(response.data,
                                                HttpHeaderParser.parseCharset(response.headers));
                                    } catch (UnsupportedEncodingException uee) {
                                        bodyString = new String(error.networkResponse.data);
                                    }

                                    sb.append("\n##").append("statusCode:").append(error.networkResponse.statusCode)
                                            .append("##").append("responseHeaders:").append(gson.toJson(error.networkResponse.headers))
                                            .append("\n##").append("response:").append(bodyString);
                                } else {
                                    // Without a network response, the error's class name and
                                    // message are recorded instead.
                                    sb.append("\n##").append("volleyError:").append(error.getClass().getName())
                                            .append("\n##").append("cause:").append(error.getMessage());
                                }
                                return sb.toString();
                            } else {
                                // For a non-Volley error only its toString() is appended, or
                                // "null" when it is null.
                                return s.concat("\n##").concat("response:").concat(volleyError != null ? volleyError.toString() : "null");
                            }
                        }),

                resolveHost(requestUrl),

                resolveIp(requestUrl),

                stripQuery(requestUrl),

                buildBaseInfo(),

                (info, domain, remoteIp, url, object) -> {
                    // The lambda parameters follow the zip source order: dump, host, address,
                    // stripped URL, base object.
                    fillRequestFields(object, info, url, domain, remoteIp,
                            requestMethod, statusCode, logType, level);
                    return object.toString();
                })

                .flatMap((Function<String, ObservableSource<KibanaRespModel>>) json -> sendJson(json))

                .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    /**
     * Wraps the given response in a deferred chain, so ResponseLogFunction builds the record only
     * when the chain runs on the scheduler.
     */
    public void reportOkHttpResponse(@NotNull final Response response, String responseBody,
                                     final String bizCode, @NotNull String logType, @NotNull String level,
                                     long requestTime, long responseTime) {
        final Observable<KibanaRespModel> report =

                Observable.defer((Callable<ObservableSource<Response>>) () -> Observable.just(response))
                        .flatMap(new ResponseLogFunction(this, responseBody, logType, level, bizCode, requestTime, responseTime))
                        .flatMap((Function<String, ObservableSource<KibanaRespModel>>) jsonString -> sendJson(jsonString))
                        .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void reportVolleyError(String requestMethod, String requestUrl, Map<String, String> params,
                                  Map<String, String> headers, Object volleyError) {
        String logType = "logicexception";
        // TimeoutError is the only subtype given its own log type; every other error is logged as
        // "logicexception".
        if (volleyError instanceof TimeoutError) {
            logType = "timeoutxception";
        }
        reportHttpError(requestMethod, requestUrl, params, headers, volleyError, logType,
                ExceptionLevel.levelFor(logType));
    }

    @SuppressLint("CheckResult")
    public void reportNativeCrash(Throwable throwable) {
        final Observable<KibanaRespModel> report =

                Observable.zip(buildBaseInfo(), stackTraceOf(throwable), getTopActivityName(),
                        (object, stackTrace, topActivityName) -> {
                            object.put("logtype", "nativecrashexception");
                            object.put("logvalue", stackTrace);
                            object.put("level", ExceptionLevel.levelFor("nativecrashexception"));
                            // The top activity name is stored under "url", the same key network
                            // reports use for the request URL.
                            object.put("url", topActivityName);
                            return object.toString();
                        })

                        .flatMap((Function<String, ObservableSource<KibanaRespModel>>) json -> sendJson(json))

                        .onErrorReturn((Function<Throwable, KibanaRespModel>) throwable1 -> new KibanaRespModel());

        report.subscribeOn(SchedulerHolder.singleThreadScheduler)
                .observeOn(SchedulerHolder.singleThreadScheduler)
                .subscribe();
    }

    /**
     * Shared by reportHttpError and ResponseLogCombiner so both write the same request keys. The
     * HTTP code is stored as a decimal string, for example 0 becomes "0".
     */
    public void fillRequestFields(JSONObject object, String info, String url, String domainName,
                                  String remoteIp, String method, int responseCode, String logType, String level) throws Exception {
        object.put("info", info);
        object.put("url", url);
        object.put("domain", domainName);
        object.put("remoteip", remoteIp);
        object.put("method", method);
        object.put("httpcode", Integer.toString(responseCode));
        object.put("logtype", logType);
        object.put("level", level);
    }

    /**
     * Takes effect for any report whose base info has not yet been built.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Optional hook to add or change fields of each record's base info before report-specific
     * fields are written.
     */
    public interface ExtraInfoProvider {
        void fillInfo(JSONObject obj);
    }
}
