/*
 * Drives the feedback, password-change and forgotten-password activities under Robolectric, then
 * checks both the UI outcome and what BackendServer recorded. setUp starts the server on a free
 * port, calls useAsProxy and sets the KEY_PROXY_ON preference. tearDown clears that flag and the
 * stored login. logIn fakes a session by writing a model with a server-issued token straight into
 * the LoginManager singleton, with no login request. await pumps the main looper so that network
 * callbacks posted there run.
 */
package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.login.activity.LSForgetPassWordActivity;
import com.quarinex.mine.activity.LSSuggestionActivity;
import com.quarinex.mine.activity.LSUpdatePassWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The account pages the login and settings flows open: feedback ("feedback"), password change
 * ("lsupdate") and forgotten password ("forget"), each against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        // This preference lives outside the test instance, so tearDown must switch it off again.
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        // LoginManager is a singleton, so a login left here would leak into the next test.
        LoginManager.getInstance().clearLoginInfo();
        server.stop();
    }

    private void logIn(String userId) {
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setUserId(userId);
        // The token comes from the server's own state so that calls made by the pages are accepted
        // as this user.
        model.setToken(server.state().issueToken(userId));
        model.setPlatformNum("100100");
        LoginManager.getInstance().setLsLoginInfoModel(model);
    }

    private JsonObject user(String userId) {
        // Looked up fresh on each call, so it shows changes the server made after a request.
        return server.state().find("users", "userId", userId);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Polls for up to 15 s, idling the main looper every 20 ms. On timeout it returns silently,
     * and the assertions that follow report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void feedbackIsSentForTheLoggedInUserAndClosesThePage() throws Exception {
        logIn("u1001");
        LSSuggestionActivity page = Robolectric.buildActivity(LSSuggestionActivity.class).setup().get();
        type(page, com.quarinex.mine.R.id.et_suggest_content, "打印机经常断开");

        page.findViewById(com.quarinex.mine.R.id.tv_submit).performClick();
        // Finishing is the page's signal that the submit round trip succeeded.
        await(page::isFinishing);

        JsonArray feedback = server.state().list("feedback");
        assertEquals(1, feedback.size());
        assertEquals("u1001", feedback.get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("打印机经常断开", feedback.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        logIn("u1001");
        LSSuggestionActivity page = Robolectric.buildActivity(LSSuggestionActivity.class).setup().get();

        // Validation of the empty field runs synchronously in the click, so no await is needed
        // before the assertions.
        page.findViewById(com.quarinex.mine.R.id.tv_submit).performClick();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // A null last call means no request ever reached that path.
        assertNull(server.lastCall("retailApp-web/user/addFeedBack.do"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndReturnsOk() throws Exception {
        logIn("u1002");
        LSUpdatePassWordActivity page = Robolectric.buildActivity(LSUpdatePassWordActivity.class,
                new Intent().putExtra("token", LoginManager.getInstance().getLsLoginInfoModel().getToken())).setup().get();
        type(page, com.quarinex.mine.R.id.et_old_pwd, "wrong");
        type(page, com.quarinex.mine.R.id.et_new_pwd, "fresh2002");
        type(page, com.quarinex.mine.R.id.et_confirm_pwd, "fresh2002");
        page.findViewById(com.quarinex.mine.R.id.tv_update_submit).performClick();
        // The first attempt uses a wrong old password, so the server's error toast appears and the
        // stored password stays pass1002.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("pass1002", user("u1002").get("password").getAsString());

        // Only the old-password field is retyped. The new and confirm fields still hold fresh2002
        // from the first attempt.
        type(page, com.quarinex.mine.R.id.et_old_pwd, "pass1002");
        page.findViewById(com.quarinex.mine.R.id.tv_update_submit).performClick();
        await(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("fresh2002", user("u1002").get("password").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LSForgetPassWordActivity page = Robolectric.buildActivity(LSForgetPassWordActivity.class).setup().get();
        type(page, R.id.et_forget_mobile, "13900000001");
        page.findViewById(R.id.tv_forget_get_code).performClick();
        // The server stores the code it sends, keyed by mobile number, so the test reads it back
        // rather than knowing it in advance.
        await(() -> server.state().section("smsCodes").has("13900000001"));
        String code = server.state().section("smsCodes").get("13900000001").getAsString();

        type(page, R.id.et_forget_code, code);
        type(page, R.id.et_forget_new_pwd, "again1001");
        page.findViewById(R.id.tv_forget_submit).performClick();
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        // The mobile number 13900000001 belongs to user u1001 in the server's data, so that is the
        // account whose password changes.
        assertEquals("again1001", user("u1001").get("password").getAsString());
        assertNotNull(server.lastCall("sso-gateway/pwd/getBackPwd2.do"));
    }
}
