/*
 * Application subclass that, on creation, builds a graph of seven named startup tasks and starts
 * it through the Anchors manager. It clears the debug flags in onCreate and the privacy-check flag
 * in checkPrivacyPolicy, each time before calling the base method.
 */
package com.quarinex.shell;

import com.effective.android.anchors.AnchorsManager;
import com.effective.android.anchors.Project;
import com.quarinex.basic.app.UVBaseApplication;

import privacy.PrivacyConfig;
import startup.ApiWrapper;

public class AppContext extends UVBaseApplication {

    @Override
    public void _onCreate(boolean isMainProcess) {
        super._onCreate(isMainProcess);
        // The same apiWrapper goes to both the builder and start, so building the graph and
        // running it share one instance.
        ApiWrapper apiWrapper = new ApiWrapper(null);
        Project.Builder builder = new Project.Builder("PROJECT", apiWrapper);
        // Each task is added by name and runs after the task it depends on
        builder.add("InitNetworkTask");
        builder.add("InitNecessaryTask_All_Process").dependOn("InitNetworkTask");
        builder.add("InitNecessaryTask_Main_Process").dependOn("InitNecessaryTask_All_Process");
        builder.add("InitLaunchConfigTask").dependOn("InitNecessaryTask_Main_Process");
        // Push and print depend only on the network task, so they do not wait for the
        // necessary-task chain.
        builder.add("InitPushTask").dependOn("InitNetworkTask");
        builder.add("InitPrintTask").dependOn("InitNetworkTask");
        builder.add("InitAsyncGroupTask").dependOn("InitNecessaryTask_Main_Process");

        Project project = builder.build();

        // Both anchors sit on one chain: InitNetworkTask, then InitNecessaryTask_All_Process, then
        // InitNecessaryTask_Main_Process, then InitLaunchConfigTask. Every earlier task in that
        // chain must finish before the anchors do.
        AnchorsManager.instance().setApplication(this).debuggable(false)
                .addAnchors("InitNecessaryTask_Main_Process", "InitLaunchConfigTask")
                .start(apiWrapper, project);
    }

    @Override
    public boolean checkPrivacyPolicy() {
        // The flag is cleared before the super call, so the base check already sees false.
        PrivacyConfig.Companion.setNEED_CHECK_PRIVACY(false);
        return super.checkPrivacyPolicy();
    }

    @Override
    public void onCreate() {
        UVBaseApplication.Companion.setDEBUG(false);
        UVBaseApplication.Companion.setDEBUG_ABLE(false);
        super.onCreate();
    }
}
