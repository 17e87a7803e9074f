package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.main.main.model.MainTabItemModel;
import com.quarinex.router.KWRouter;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * W1: route "main" opens MainActivity (the class push and print start-up wait for by name), which
 * reads its bottom tabs from the published launch config and makes each routable tab a fragment
 * carrying the tab's code.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        new KWRouter.Builder().setApplication(app).setAutoRegister(false).build();
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        server.stop();
    }

    @Test
    public void routeMainOpensMainActivityWithTheConfiguredTabs() throws Exception {
        Router.getInstance().build("main").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 20000;
        while (server.lastCall("publish/999/launchConfig.json") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(server.lastCall("publish/999/launchConfig.json"));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // every tab shown is the fragment its route names, with the tab's code as argument
        for (int i = 0; i < main.getTabs().size(); i++) {
            MainTabItemModel tab = main.getTabs().get(i);
            main.selectTab(i);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab.getUrl());
            assertNotNull(tab.getUrl(), shown);
            assertEquals(tab.getResourceCode(), shown.getArguments().getString("key_appTabCodes"));
            assertEquals(i, main.getCurrentTab());
        }
    }
}
