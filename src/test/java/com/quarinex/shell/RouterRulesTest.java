package com.quarinex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.router.service.DegradeH5Service;
import com.quarinex.common.router.service.RouterPathReplace;
import com.quarinex.router.KWRouter;
import com.quarinex.router.Router;
import com.quarinex.shell.interceptor.router.DegradeServiceWrapper;
import com.quarinex.shell.interceptor.router.MiniProgramInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.interceptor.RouteInterceptor;
import server.BackendServer;
import server.Call;
import shellinterceptor.RouterInterceptor;

/**
 * Routing rules: the router built as the shell builds it (tables from the manifest, then the
 * interceptors RouteInterceptor, RouterInterceptor, MiniProgramInterceptor) decides per route.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterRulesTest {

    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        // The three interceptors are added in this order, matching the class comment.
        // setAutoRegister(false) leaves the route tables to the manifest.
        new KWRouter.Builder().setApplication(RuntimeEnvironment.getApplication())
                .setAutoRegister(false)
                .setDegradeService(new DegradeServiceWrapper(new DegradeH5Service()))
                .setPathReplaceService(new RouterPathReplace())
                .kwAddInterceptor(new RouteInterceptor())
                .kwAddInterceptor(new RouterInterceptor())
                .kwAddInterceptor(new MiniProgramInterceptor())
                .build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        server.stop();
    }

    @Test
    public void linkWithCmdOpensTheRoutedActivityWithItsQueryAsExtras() {
        // The cmd parameter names the target screen. The rest of the query, here from=workbench,
        // should arrive as intent extras.
        Object result = Router.getInstance()
                .build("http://app.shop.example/push?cmd=KPushRestartActivity&from=workbench").navigation(activity);
        // A non-null result shows that navigation went through and no interceptor stopped it.
        assertNotNull(result);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quarinex.kidpush.activity.KPushRestartActivity", next.getComponent().getClassName());
        assertEquals("workbench", next.getStringExtra("from"));
    }

    @Test
    public void openWorkWeixinIsStoppedAndLaunchesWeWork() {
        assertNull(Router.getInstance().build("openworkweixin").navigation(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("wxwork://jump", next.getDataString());
        // Exactly one activity start is expected, with nothing more queued after the wxwork
        // intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openMiniProgramIsStoppedAndAsksForThePlatformsAuthorisedApps() throws Exception {
        // The logged-in user's platform number, 100100, is the value the test later expects to see
        // in the request's _platform_num parameter.
        LSLoginInfoModel user = new LSLoginInfoModel();
        user.setPlatformNum("100100");
        user.setUserId("u1001");
        LoginManager.getInstance().setLsLoginInfoModel(user);

        assertNull(Router.getInstance().build("openminip").withString("username", "gh_storeassist01")
                .navigation(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        Call call = null;
        for (int i = 0; i < 100 && call == null; i++) {
            Thread.sleep(50);
            call = server.lastCall("miniprogram/getAppInfo.do");
        }
        assertNotNull(call);
        assertEquals("100100", call.param("_platform_num"));
        // Runs pending main-thread work, such as handling the response, while the server is still
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownCommandOpensNothing() {
        // A route name with no table entry should return null and start no activity.
        assertNull(Router.getInstance().build("no_such_screen").navigation(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
