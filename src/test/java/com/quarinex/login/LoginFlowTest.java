/*
 * Drives the login activity under Robolectric against BackendServer, starting each test from the
 * guide activity with no stored login. One test checks the full password login, including the
 * follow-up role query. Others cover a rejected password, a missing captcha and the
 * privacy-agreement gate, where the failing cases must send no request. A fifth handles an account
 * on two platforms through the chooser activity. Each test asserts on toasts, LoginManager state,
 * the activities started, and the calls and parameters BackendServer recorded.
 */
package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.login.activity.SelectPlatformNumActivity;

import privacy.PrivacyConfig;
import server.BackendServer;
import server.Call;

/**
 * A logged-out start ("guide") opens "login"; logging in there through the real presenter
 * against the backend stand-in saves the login; a wrong password shows the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        // Cleared in setUp instead of tearDown, so every test begins logged out and the guide
        // routes to the login page.
        LoginManager.getInstance().clearLoginInfo();
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        server.stop();
    }

    private LSLoginActivity openLoginFromGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The intent the guide started is reused to build the login page, so any extras it carries
        // reach the activity.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull("guide opened nothing", next);
        assertEquals(LSLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LSLoginActivity.class, next).setup().get();
    }

    private static void type(LSLoginActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Polls for up to 15 s, idling the main looper every 20 ms so that callbacks posted there run.
     * On timeout it returns silently, and the following assertions fail instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loginWithPasswordSavesTheUserAndItsStore() throws Exception {
        LSLoginActivity page = openLoginFromGuide();
        type(page, R.id.et_username, "13900000001");
        type(page, R.id.et_password, "pass1001");
        type(page, R.id.et_yzVode, "1234");

        page.findViewById(R.id.tv_submit).performClick();
        // Logging in completes asynchronously, so the test waits for LoginManager to report it.
        await(() -> LoginManager.getInstance().isLogin());

        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        assertNotNull(login);
        assertEquals("u1001", login.getUserId());
        assertEquals("100100", login.getPlatformNum());
        assertEquals("S001", login.getDeptCode());
        // The role query follows a successful login and must carry the token that login saved.
        Call role = server.lastCall("retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do");
        assertNotNull(role);
        assertEquals(login.getToken(), role.param("token"));
        Call sent = server.lastCall("sso-gateway/safetyLogin/login.do");
        assertEquals("pass1001", sent.param("password"));
        assertEquals("1234", sent.param("verifyCode"));
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("login opened nothing", next);
        assertEquals("com.quarinex.main.main.activity.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        LSLoginActivity page = openLoginFromGuide();
        type(page, R.id.et_username, "13900000001");
        type(page, R.id.et_password, "nope");
        type(page, R.id.et_yzVode, "1234");

        page.findViewById(R.id.tv_submit).performClick();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(page.isFinishing());
        // No role query means the flow stopped after the failed login request.
        assertNull(server.lastCall("retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do"));
    }

    @Test
    public void missingCaptchaIsRefusedBeforeAnyRequest() {
        LSLoginActivity page = openLoginFromGuide();
        type(page, R.id.et_username, "13900000001");
        type(page, R.id.et_password, "pass1001");

        page.findViewById(R.id.tv_submit).performClick();

        // The captcha check happens synchronously in the click, so the toast is asserted at once.
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCall("sso-gateway/safetyLogin/login.do"));
    }

    @Test
    public void accountOnTwoPlatformsChoosesOneAndLogsInThere() throws Exception {
        // Server state is edited under its monitor because the server's threads read it
        // concurrently.
        synchronized (server.state()) {
            JsonObject platform = new JsonObject();
            platform.addProperty("platformNum", "100200");
            platform.addProperty("name", "Second Brand");
            server.state().list("platforms").add(platform);
            JsonArray nums = new JsonArray();
            nums.add("100100");
            nums.add("100200");
            server.state().find("users", "userId", "u1001").add("platformNums", nums);
        }
        LSLoginActivity page = openLoginFromGuide();
        type(page, R.id.et_username, "E1001");
        type(page, R.id.et_password, "pass1001");
        type(page, R.id.et_yzVode, "1234");

        page.findViewById(R.id.tv_submit).performClick();
        Intent[] choice = new Intent[1];
        // A one-element array lets the lambda keep the peeked intent. Peeking does not consume it,
        // so getNextStartedActivityForResult can still take it below.
        await(() -> (choice[0] = shadowOf(page).peekNextStartedActivity()) != null);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SelectPlatformNumActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getParcelableArrayListExtra("platformList").size());
        // Login is not stored until a platform has been chosen.
        assertFalse(LoginManager.getInstance().isLogin());

        // the choice screen answers with the platform picked
        SelectPlatformNumActivity chooser = Robolectric.buildActivity(SelectPlatformNumActivity.class, pick).setup().get();
        android.widget.ListView list = chooser.findViewById(R.id.lv_platform);
        // Position 1 is the second entry, the added platform 100200, as the later assertions
        // confirm.
        list.performItemClick(null, 1, 1);
        Intent answer = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Delivering the result for the same intent lets the page match it to its request and
        // retry the login with the chosen platform.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, answer);
        await(() -> LoginManager.getInstance().isLogin());

        assertEquals("100200", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        // lastCall is the most recent login request, the retry, which carries the chosen platform
        // number.
        assertEquals("100200", server.lastCall("sso-gateway/safetyLogin/login.do").param("platformNum"));
    }

    @Test
    public void withThePrivacyCheckOnLoginWaitsForTheAgreement() {
        // A static flag, reset in finally so that later tests log in without the agreement check.
        PrivacyConfig.Companion.setNEED_CHECK_PRIVACY(true);
        try {
            LSLoginActivity page = openLoginFromGuide();
            type(page, R.id.et_username, "13900000001");
            type(page, R.id.et_password, "pass1001");
            type(page, R.id.et_yzVode, "1234");

            page.findViewById(R.id.tv_submit).performClick();

            assertEquals("请勾选同意后再进行登录", ShadowToast.getTextOfLatestToast());
            assertNull(server.lastCall("sso-gateway/safetyLogin/login.do"));
        } finally {
            PrivacyConfig.Companion.setNEED_CHECK_PRIVACY(false);
        }
    }
}
