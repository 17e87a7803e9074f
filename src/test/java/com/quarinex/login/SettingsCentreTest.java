/*
 * Checks the settings centre end to end against a live backend. setUp starts the server, sets the
 * proxy preference and installs a login model for u1001; tearDown undoes all three. The test opens
 * route "setup" through the Router and catches the started intent from the shadow application. It
 * then builds DRSettingActivity from that intent and drives the voice switch and the logout
 * confirmation. Waits go through await, which pumps the main looper and never fails by itself; the
 * assertion that follows each wait reports any timeout.
 */
package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.daldenia.app.maintab.ui.activity.DRSettingActivity;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import prefs.SpUtil;
import server.BackendServer;

/**
 * Route "setup" (as the mine tab's "设置中心" opens it) lands on the DR settings centre; the
 * voice switch is saved on the server and locally; logging out ends the session and opens "login".
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsCentreTest {

    private BackendServer server;
    /**
     * Robolectric's application; its shadow queues the activities and services the app starts, and
     * each getNextStartedActivity call consumes one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        // The preference is set back to false in tearDown so it cannot carry into later tests.
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setUserId("u1001");
        model.setToken(server.state().issueToken("u1001"));
        model.setPlatformNum("100100");
        // A login with no mobile is enough here; only the user id, token and platform are set.
        LoginManager.getInstance().setLsLoginInfoModel(model);
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        LoginManager.getInstance().clearLoginInfo();
        server.stop();
    }

    /**
     * Polls up to 15 seconds, running main-thread tasks between checks; on timeout it simply
     * returns.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private DRSettingActivity openSetup() {
        // Under Robolectric navigation only records the intent; the activity is then built by hand
        // from that same intent so its extras reach it.
        Router.getInstance().build("setup").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("setup opened nothing", intent);
        assertEquals(DRSettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() brings the page to resumed, which starts its request for the server's switch
        // state.
        return Robolectric.buildActivity(DRSettingActivity.class, intent).setup().get();
    }

    @Test
    public void voiceSwitchIsSavedAndLogoutOpensLogin() throws Exception {
        DRSettingActivity page = openSetup();
        // the DR variant keeps the print row only for platforms 153831-153833
        assertEquals(View.GONE, page.findViewById(R.id.rl_print).getVisibility());
        // the server's state (on by default) is shown and kept locally
        await(() -> SpUtil.getBoolean("extra_open_push_speak", false));
        assertTrue(((android.widget.RadioButton) page.findViewById(R.id.rb_push_speak)).isChecked());

        page.findViewById(R.id.rb_push_speak).performClick();
        // The default true keeps this waiting until the key is actually written as false.
        await(() -> !SpUtil.getBoolean("extra_open_push_speak", true));
        // Switching off sends "0", and the server's user record is updated to the same value.
        assertEquals("0", server.lastCall("app/msgSwitch/voicePushSwitch.do").param("voiceNotificationType"));
        assertEquals(0, server.state().find("users", "userId", "u1001").get("voiceNotificationType").getAsInt());

        page.findViewById(R.id.tv_submit).performClick();
        // Runs the posted fragment transaction so the confirmation can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("logout_dialog");
        assertNotNull("no logout confirmation", confirm);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishing is the signal that the logout call has completed.
        await(page::isFinishing);

        assertNotNull(server.lastCall("sso-gateway/pwd/logout.do"));
        assertFalse(LoginManager.getInstance().isLogin());
        // The "setup" intent was already consumed in openSetup, so the next one is what logout
        // started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("logout opened nothing", next);
        assertEquals(LSLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
