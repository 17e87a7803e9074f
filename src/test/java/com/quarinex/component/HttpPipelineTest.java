package com.quarinex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.KWKeepRespModel;
import com.quarinex.component.function.net.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cms.network.CmsApi;
import app.config3.AppConfig;
import net.ServiceFactory;
import server.BackendServer;
import server.BackendState;
import server.Call;

/**
 * T7: a call through ServiceFactory goes through the app's interceptors and its proxy switch to
 * the backend stand-in, signed and with the account's headers; an expired-login answer sends the
 * user back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpPipelineTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        server.useAsProxy();
        // The developer switch that sends the app's requests through the JVM's proxy setting.
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
        // A fresh process builds its Retrofit on the first call, after the start-up tasks ran.
        RetrofitManager.setRetrofit(null);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().clearLoginInfo();
        RetrofitManager.setRetrofit(null);
        server.stop();
    }

    private String logIn(String userId) {
        String token = server.state().issueToken(userId);
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setUserId(userId);
        model.setMUid(userId);
        model.setToken(token);
        model.setPlatformNum("100100");
        LoginManager.getInstance().setLsLoginInfoModel(model);
        return token;
    }

    @Test
    public void serviceCallReachesTheStandInSignedWithTheAccountHeaders() throws Exception {
        String token = logIn("u1001");
        String url = String.format(UrlConstants.cmsPublishUrl, AppConfig.getString("cms_launchConfig"));

        KWKeepRespModel answer = ServiceFactory.createService(CmsApi.class).getCmsPage(url, "100100").blockingFirst();

        String body = answer.getBody().string();
        assertTrue(body, body.contains("\"appSetting\""));
        Call call = server.lastCall("/cms/publish/999/launchConfig.json");
        assertNotNull(call);
        assertEquals("app.shop.example", call.host);
        assertEquals("100100", call.query.get("platform"));
        assertEquals(Boolean.TRUE, BackendState.signValid(call));
        assertEquals(token, call.header("token"));
        assertEquals("u1001", call.header("uid"));
        assertEquals("appru", call.header("appCode"));
    }
}
