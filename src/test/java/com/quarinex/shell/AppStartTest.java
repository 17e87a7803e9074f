/*
 * Checks app startup under Robolectric, which creates the application before each test. One test
 * checks which init tasks AnchorsManager records as finished and in what relative order. The other
 * checks what InitLaunchConfigTask stores after fetching its config from BackendServer.
 * assertBefore compares positions in the finished-task list.
 */
package com.quarinex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.effective.android.anchors.AnchorsManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.shell.task.InitLaunchConfigTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/**
 * The app starts with AppContext, its init tasks run in dependency order (the shell's config set
 * by InitNecessaryTask_Main_Process), launch config is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsEveryInitTaskAfterItsDependency() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);

        List<String> order = AnchorsManager.instance().finishedTasks();
        // Size 7 plus containsAll of seven distinct names means each task finished exactly once
        // and no other did.
        assertEquals(7, order.size());
        assertTrue(order.containsAll(Arrays.asList("InitNetworkTask", "InitNecessaryTask_All_Process",
                "InitNecessaryTask_Main_Process", "InitLaunchConfigTask", "InitPushTask", "InitPrintTask",
                "InitAsyncGroupTask")));
        // Only the first position is fixed; the rest is checked as pairs, so unrelated tasks may
        // finish in any order.
        assertEquals("InitNetworkTask", order.get(0));
        assertBefore(order, "InitNecessaryTask_All_Process", "InitNecessaryTask_Main_Process");
        assertBefore(order, "InitNecessaryTask_Main_Process", "InitLaunchConfigTask");
        assertBefore(order, "InitNecessaryTask_Main_Process", "InitAsyncGroupTask");
        // InitNecessaryTask_Main_Process ran for real: ShellInitializer handed the hub its config
        assertNotNull(ComponentHub.getInstance().getConfig());
        assertNotNull(ComponentHub.getInstance().getWebViewProvider());
    }

    @Test
    public void launchConfigTaskKeepsTheAppSettingOfThePublishedLaunchConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        try {
            server.useAsProxy();
            PreferencesHelper.putBoolean("KEY_PROXY_ON", true);

            // The task is run directly on the test thread, with its own name and the app.
            new InitLaunchConfigTask().run("InitLaunchConfigTask", app);

            // The task requested the published launch config from the server.
            assertNotNull(server.lastCall("publish/999/launchConfig.json"));
            // Its app_setting is stored as JSON in the ls_login preferences, and its homeTab reads
            // back as workbench.
            String saved = Utils.getApp().getSharedPreferences("ls_login", Context.MODE_PRIVATE)
                    .getString("app_setting", null);
            assertNotNull(saved);
            JsonObject setting = JsonParser.parseString(saved).getAsJsonObject();
            assertEquals("workbench", setting.get("homeTab").getAsString());
        } finally {
            // Reset even on failure, so the flag does not stay on after the server stops.
            PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
            server.stop();
        }
    }

    private static void assertBefore(List<String> order, String first, String then) {
        // indexOf gives -1 for an absent name, which would pass as before; the containsAll check
        // ensures both names are present.
        assertTrue(order.toString(), order.indexOf(first) < order.indexOf(then));
    }
}
