// Stand-in for the KidPush message client (com.quarinex.kidpush), a module not in this source. init registers
// the device (user id, app code, device id, Umeng token) with the message server (MessageUrls.ACTIVE_HOST_URL,
// a form POST); a received message is shown as a notification opening the message activity; a click is
// reported to MessageUrls.CLICK_URL. Status codes are PushHandler.PushCodes.
package com.quarinex.kidpush.internal;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.thirdpush.umengpush.UmengPushClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.push3.PushHandler;
import app.thirdpush.ThirdPush;
import message.MessageUrls;
import notification.NotificationConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KidPushClient implements PushHandler {
    private static volatile KidPushClient current;

    private final Builder builder;
    private final OkHttpClient http = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Integer> tagStatus = new ConcurrentHashMap<>();
    private volatile boolean enabled = true;
    private volatile int registerStatus;
    private volatile String alias;
    private Context context;

    private KidPushClient(Builder builder) {
        this.builder = builder;
        current = this;
    }

    /** The client built last (the message screens report through it). */
    public static KidPushClient getCurrent() {
        return current;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (builder.autoRegister && enabled) {
            registerStatus = PushCodes.statusStarted;
            executor.execute(this::register);
        }
    }

    private void register() {
        FormBody.Builder form = new FormBody.Builder()
                .add("userId", builder.userId == null ? "" : builder.userId)
                .add("appCode", builder.appCode == null ? "" : builder.appCode)
                .add("deviceId", builder.deviceId == null ? "" : builder.deviceId)
                .add("platform", "android");
        String token = UmengPushClient.getDeviceToken(context);
        if (token != null) form.add("umengToken", token);
        registerStatus = post(MessageUrls.ACTIVE_HOST_URL, form.build()) ? PushCodes.statusSucceeded : PushCodes.statusFailed;
    }

    private boolean post(String url, FormBody body) {
        if (url == null || url.isEmpty()) return false;
        try (Response response = http.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void handleResponse(int statusCode, Context context, KidPushResponse res) {
        if (!enabled || res == null || statusCode != PushCodes.statusReceived || !builder.showNotification) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationConfig config = builder.notificationConfig == null ? new NotificationConfig() : builder.notificationConfig;
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(config.channelId, config.channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, config.channelId);
        } else {
            notification = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, builder.messageActivity == null ? KMessageActivity.class : builder.messageActivity)
                .putExtra(KMessageActivity.EXTRA_MESSAGE, res)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = res.getMsgId() == null ? 0 : res.getMsgId().hashCode();
        notification.setSmallIcon(builder.smallIcon)
                .setContentTitle(res.getTitle() == null ? builder.appName : res.getTitle())
                .setContentText(res.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, notification.build());
    }

    @Override
    public void onPushResult(KidPushResponse pushRes, int statusCode) {
        if (pushRes == null || statusCode != PushCodes.statusClicked) return;
        FormBody body = new FormBody.Builder()
                .add("msgId", pushRes.getMsgId() == null ? "" : pushRes.getMsgId())
                .add("userId", builder.userId == null ? "" : builder.userId)
                .add("deviceId", builder.deviceId == null ? "" : builder.deviceId)
                .build();
        executor.execute(() -> post(MessageUrls.CLICK_URL, body));
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public void updateStatus(String targetTag, int status) {
        if (targetTag != null) tagStatus.put(targetTag, status);
    }

    /** True when the message's target is this user (or it has no target). */
    @Override
    public boolean checkTag(String wgs84Uid, String targetName) {
        return targetName == null || targetName.isEmpty() || targetName.equals(wgs84Uid);
    }

    @Override
    public void bindAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public List<ThirdPush> getThirdPushList() {
        List<ThirdPush> list = new ArrayList<>();
        String token = context == null ? null : UmengPushClient.getDeviceToken(context);
        if (token != null) list.add(new ThirdPush("umeng", token));
        return list;
    }

    @Override
    public void unbindAlias(String unbindCommand) {
        alias = null;
    }

    public static class Builder {
        private final Context context;
        private final Application application;
        private String userId;
        private int smallIcon;
        private String appName;
        private String appCode;
        private String deviceId;
        private boolean autoRegister;
        private boolean showNotification;
        private boolean debug;
        private NotificationConfig notificationConfig;
        private Class<?> messageActivity;

        public Builder(Context context, Application application) {
            this.context = context;
            this.application = application;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder autoRegister(boolean autoRegister) {
            this.autoRegister = autoRegister;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder notificationConfig(NotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public Builder messageActivity(Class<?> messageActivity) {
            this.messageActivity = messageActivity;
            return this;
        }

        public KidPushClient build() {
            return new KidPushClient(this);
        }
    }
}
