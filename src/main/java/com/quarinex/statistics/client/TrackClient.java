/*
 * Sends analytics events as JSON over HTTP. Each report method starts from base, which adds the
 * event id, app id, device id, user id, session id and current time. It then adds its own fields
 * and hands the object to send, which posts it asynchronously and ignores the result. Channel
 * events and page exits are sent only for the SELF channel, while module reports are sent for
 * every type.
 */
package com.quarinex.statistics.client;

import android.content.Context;

import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.TrackModule;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tracking.UserIdProvider;

/**
 * The app's own tracker: each track module and each event of our own channel is posted as JSON to
 * the report url, with app id, device, user and session. Umeng channel events are not ours to send.
 */
public class TrackClient implements IKWTrackClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * The Builder itself is kept, not copied, so setters called on it after build() change every
     * later report.
     */
    private final Builder config;
    /**
     * Generated once per instance: each client is one session, and a new client starts a new id.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final OkHttpClient http = new OkHttpClient();

    private TrackClient(Builder config) {
        this.config = config;
    }

    @Override
    public void reportTrackModule(TrackModule.MaiDianType type, TrackModule trackModule) {
        JSONObject event = base("track");
        try {
            // String.valueOf turns a null type into the text "null" instead of throwing.
            event.put("type", String.valueOf(type));
            // trackModule must not be null, since its getters are called without a check. A getter
            // that returns null leaves that key out, because org.json's put with a null value
            // removes the name.
            event.put("pageId", trackModule.getPageId());
            event.put("viewId", trackModule.getViewId());
            event.put("viewParam", trackModule.getViewParam());
            event.put("clickId", trackModule.getClickId());
            event.put("clickParam", trackModule.getClickParam());
            event.put("curpageurl", trackModule.getCurpageurl());
            event.put("referurl", trackModule.getReferurl());
        } catch (JSONException ignored) {
            // keys are never null
        }
        send(config.reportUrl, event);
    }

    @Override
    public void reportChannelEvent(TrackChannel channel, Context context, String eventId, Map<String, Object> params) {
        // Any other channel returns before JSON is built, so nothing is sent.
        if (channel != TrackChannel.SELF) {
            return;
        }
        JSONObject event = base(eventId);
        try {
            // A null params map is sent as an empty object {}.
            event.put("params", params == null ? new JSONObject() : new JSONObject(params));
        } catch (JSONException ignored) {
            // keys are never null
        }
        send(config.reportUrl, event);
    }

    @Override
    public void reportChannelPageExit(TrackChannel channel, Context context) {
        if (channel != TrackChannel.SELF) {
            return;
        }
        JSONObject event = base("page_exit");
        try {
            // Reports the context's runtime class name, such as an Activity subclass; a null
            // context sends an empty string.
            event.put("page", context == null ? "" : context.getClass().getName());
        } catch (JSONException ignored) {
            // keys are never null
        }
        send(config.reportUrl, event);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    private JSONObject base(String eventId) {
        JSONObject event = new JSONObject();
        try {
            event.put("eventId", eventId);
            event.put("appId", config.appId);
            event.put("deviceId", config.deviceId);
            // Without a provider the user id is an empty string. The provider is asked on every
            // event, so a change of user shows up in the next report.
            event.put("userId", config.userIdProvider == null ? "" : config.userIdProvider.getUserId());
            event.put("sessionId", sessionId);
            // Wall-clock milliseconds at the moment the event object is built on the device.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // keys are never null
        }
        return event;
    }

    private void send(String url, JSONObject event) {
        // Without a report url the event is dropped silently.
        if (url == null) {
            return;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(event.toString(), JSON)).build();
        // enqueue runs the call on OkHttp's dispatcher threads, so report methods return at once.
        // Failures are ignored and never retried.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection for reuse; without this call each
                // response would hold its connection open.
                response.close();
            }
        });
    }

    public static class Builder {
        private String deviceId;
        private String reportUrl;
        private String exposeUrl;
        private boolean issueCaptureEnabled;
        private boolean debug;
        private String appId;
        private UserIdProvider userIdProvider;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public Builder setExposeUrl(String exposeUrl) {
            this.exposeUrl = exposeUrl;
            return this;
        }

        public Builder setIssueCaptureEnabled(boolean issueCaptureEnabled) {
            this.issueCaptureEnabled = issueCaptureEnabled;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserIdProvider(UserIdProvider userIdProvider) {
            this.userIdProvider = userIdProvider;
            return this;
        }

        public TrackClient build() {
            return new TrackClient(this);
        }
    }
}
