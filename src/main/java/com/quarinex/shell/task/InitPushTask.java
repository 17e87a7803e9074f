/*
 * Starts the push client in every process, timed by process. A process whose name differs from the
 * package name initialises push one second after run. The main process instead registers
 * PushLifecycleCallbacks, which calls initPushDelay after MainActivity is created. initPushDelay
 * registers the push channel, picks message endpoint URLs by app code, and builds a KidPushClient
 * with the encoded user id and the device id. It then publishes the client in
 * PushConfig.pushClient and initialises it.
 */
package com.quarinex.shell.task;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.effective.android.anchors.Process;
import com.effective.android.anchors.Task;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.util.CommonUtil;
import com.quarinex.pos.util.DeviceUtil;
import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.internal.KidPushClient;
import com.quarinex.shell.R;

import app.config3.AppConfig;
import message.MessageUrls;
import notification.NotificationConfig;
import push.PushChannelHelper;
import push.PushConfig;
import app.push3.PushHandler;
import utils.EncodingUtil;

import model.PosModel;

public class InitPushTask extends Task implements PosModel {

    public InitPushTask() {
        super(false, Process.ALL);
        setPriority(2);
    }

    @Override
    public void run(String id, Application application) {
        initPusher(application);
    }

    private void initPusher(final Application application) {
        String processName = CommonUtil.getProcessName(application.getApplicationContext());
        // By default the main process is named after the package, so this branch covers secondary
        // processes such as one named with a ":remote" suffix. TextUtils.equals also counts a null
        // process name as different.
        if (!TextUtils.equals(processName, application.getPackageName())) {
            //延迟加载其他子进程的推送
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPushDelay(application);
                }
            }, 1000);
        } else {
            application.registerActivityLifecycleCallbacks(new PushLifecycleCallbacks(this, application));
        }
    }

    /**
     * Package-private and final so that PushLifecycleCallbacks, in the same package, can call it
     * once MainActivity appears.
     */
    final void initPushDelay(Application application) {
        String processName = CommonUtil.getProcessName(application.getApplicationContext());
        PushChannelHelper.registerUmengPush(application.getApplicationContext(), processName, false);
        // Missing login info gives an empty suid. A null sso user id stays null here and becomes
        // an empty user id below; otherwise it is passed through EncodingUtil.encode and wrapped
        // in a new String.
        String suid = LoginManager.getInstance().getLsLoginInfoModel() == null ? "" : LoginManager.getInstance().getLsLoginInfoModel().getSso_user_id();
        NotificationConfig config = new NotificationConfig();
        // These endpoints are static fields of MessageUrls, so each call overwrites them for the
        // whole process. app3songshu uses fixed URLs and every other code takes them from
        // UrlConstants.
        if ("app3songshu".equals(AppConfig.getAppCode())) {
            MessageUrls.ACTIVE_HOST_URL = "https://msg.shop.example/app/user/getActiveHost4S.do";
            MessageUrls.CLICK_URL = "https://msg.shop.example/app/target/click.do";
            MessageUrls.END_CALL_URL = "https://msg.shop.example/app/user/endCall.do";
        } else {
            MessageUrls.ACTIVE_HOST_URL = UrlConstants.activeHostUrl;
            MessageUrls.CLICK_URL = UrlConstants.targetClickUrl;
            MessageUrls.END_CALL_URL = UrlConstants.endCallUrl;
        }
        PushHandler pushHandler = new KidPushClient.Builder(application.getApplicationContext(), application)
                .userId(suid != null ? new String(EncodingUtil.encode(suid)) : "")
                .smallIcon(R.mipmap.ic_launcher)
                .appName(application.getString(R.string.app_name))
                .appCode(AppConfig.getAppCode())
                .deviceId(DeviceUtil.getDeviceId(application))
                .autoRegister(true)
                .showNotification(true)
                .debug(false)
                .notificationConfig(config)
                .messageActivity(KMessageActivity.class)
                .build();
        // The client is stored before init so that code reading PushConfig.pushClient sees it. The
        // null check guards only the init call, so a null result is still stored.
        PushConfig.pushClient = pushHandler;
        if (pushHandler != null) {
            pushHandler.init(application);
        }
    }
}
