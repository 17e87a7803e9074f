package com.quarinex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import payment.UserSession;

/**
 * The login state the app rests on: a login is kept across starts, logging out forgets it and
 * the POS session of that user, and the launch config's app setting answers the tags.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /** A new process: the manager is created again and reads what was saved. */
    private static LoginManager restart() throws Exception {
        Field field = LoginManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return LoginManager.getInstance();
    }

    private static LSLoginInfoModel employee() {
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setUserId("u100");
        model.setName("张三");
        model.setToken("t-1");
        model.setPlatformNum("P01");
        model.setDeptCode("D01");
        return model;
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().clearLoginInfo();
    }

    @Test
    public void loginIsKeptAcrossStarts() throws Exception {
        RuntimeEnvironment.getApplication();
        LoginManager.getInstance().setLsLoginInfoModel(employee());

        LoginManager afterRestart = restart();
        assertTrue(afterRestart.isLogin());
        LSLoginInfoModel model = afterRestart.getLsLoginInfoModel();
        assertNotNull(model);
        assertEquals("u100", model.getUserId());
        assertEquals("D01", model.getDeptCode());
        assertEquals("P01", afterRestart.getPlatformNum());
    }

    @Test
    public void clearingTheLoginForgetsItAndThePosSession() throws Exception {
        RuntimeEnvironment.getApplication();
        LoginManager.getInstance().setLsLoginInfoModel(employee());
        UserSession.INSTANCE.setUid("m1");
        UserSession.INSTANCE.setPosId("pos9");

        LoginManager.getInstance().clearLoginInfo();

        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals("", LoginManager.getInstance().getPlatformNum());
        assertEquals("", UserSession.INSTANCE.getUid());
        assertEquals("", UserSession.INSTANCE.getPosId());
        assertFalse(UserSession.isMemLogin());
        assertNull(restart().getLsLoginInfoModel());
    }

    @Test
    public void appSettingOfTheLaunchConfigAnswersTagsTitleAndCookieDomains() {
        RuntimeEnvironment.getApplication();
        LoginManager manager = LoginManager.getInstance();
        manager.saveAppSetting("{\"platformTag\":\"store\",\"businessTag\":\"b2\",\"employeeTitle\":\"店员\","
                + "\"cookieDomainList\":[\".a.example\",\".b.example\"]}");

        assertEquals("store", manager.getPlatformTag());
        assertEquals("b2", manager.getBusinessTag());
        assertEquals("店员", manager.getEmployeeTitle());
        assertEquals(Arrays.asList(".a.example", ".b.example"), manager.getCookieDomainList());
        assertEquals("", manager.getOnlineMall());

        manager.saveAppSetting("not json");
        assertEquals("", manager.getEmployeeTitle());
        assertTrue(manager.getCookieDomainList().isEmpty());
    }
}
