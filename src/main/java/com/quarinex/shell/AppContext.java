package com.quarinex.shell;

import com.effective.android.anchors.a_2;
import com.effective.android.anchors.h_2;
import com.quarinex.basic.app.UVBaseApplication;

import privacy.PrivacyConfig;
import startup.ApiWrapper;

public class AppContext extends UVBaseApplication {

    @Override
    public void _onCreate(boolean isMainProcess) {
        super._onCreate(isMainProcess);
        ApiWrapper apiWrapper = new ApiWrapper(null);
        h_2.b builder = new h_2.b("PROJECT", apiWrapper);
        // Each task is added by name and runs after the task it depends on
        builder.b("InitNetworkTask");
        builder.b("InitNecessaryTask_All_Process").e("InitNetworkTask");
        builder.b("InitNecessaryTask_Main_Process").e("InitNecessaryTask_All_Process");
        builder.b("InitLaunchConfigTask").e("InitNecessaryTask_Main_Process");
        builder.b("InitPushTask").e("InitNetworkTask");
        builder.b("InitPrintTask").e("InitNetworkTask");
        builder.b("InitAsyncGroupTask").e("InitNecessaryTask_Main_Process");

        h_2 project = builder.c();

        a_2.d().i(this).c(false)
                .b("InitNecessaryTask_Main_Process", "InitLaunchConfigTask").j(apiWrapper, project);
    }

    @Override
    public boolean checkPrivacyPolicy() {
        // The privacy flag is cleared before the base check runs, so super reads the cleared
        // value.
        PrivacyConfig.Companion.setNEED_CHECK_PRIVACY(false);
        return super.checkPrivacyPolicy();
    }

    @Override
    public void onCreate() {
        // Debug flags are set before super.onCreate, so the base initialization already runs with
        // debugging off.
        UVBaseApplication.Companion.setDEBUG(false);
        UVBaseApplication.Companion.setDEBUG_ABLE(false);
        super.onCreate();
    }
}
