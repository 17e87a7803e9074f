package com.quarinex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.KWKeepRespModel;
import com.quarinex.component.function.net.RetrofitManager;

import android.os.Looper;

import com.quarinex.basic.network.exception.KLoginExpiresException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.shell.interceptor.activity.SimpleInterceptorActivity;
import com.quarinex.shell.task.InitNetworkTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import app.cms.network.CmsApi;
import app.config3.AppConfig;
import net.NetResponse;
import net.ServiceFactory;
import remote.api.UrlApi;
import server.BackendServer;
import server.BackendState;
import server.Call;

/**
 * A call through ServiceFactory goes through the app's interceptors and its proxy switch to
 * the backend stand-in, signed and with the common headers; an expired-login answer logs the page
 * out.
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
        // As in a fresh process: the network start-up task hands its interceptors over before the
        // first call builds the Retrofit.
        RetrofitManager.setRetrofit(null);
        new InitNetworkTask().run("InitNetworkTask", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().clearLoginInfo();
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
    public void serviceCallReachesTheStandInSignedWithTheCommonHeaders() throws Exception {
        String url = String.format(UrlConstants.cmsPublishUrl, AppConfig.getString("cms_launchConfig"));

        KWKeepRespModel answer = ServiceFactory.createService(CmsApi.class).getCmsPage(url, "100100").blockingFirst();

        String body = answer.getBody().string();
        assertTrue(body, body.contains("\"appSetting\""));
        Call call = server.lastCall("/cms/publish/999/launchConfig.json");
        assertNotNull(call);
        assertEquals("app.shop.example", call.host);
        assertEquals("100100", call.query.get("platform"));
        assertEquals(Boolean.TRUE, BackendState.signValid(call));
        assertEquals("appru", call.header("appCode"));
        assertEquals("1.0.0", call.header("appVersion"));
        assertNotNull(call.header("timestamp"));
    }

    /**
     * An MVP page's request whose session the backend has ended gets code "1024": the base
     * presenter fails it as an expired login and the page logs the user out and leaves for login.
     */
    @Test
    public void expiredLoginAnswerLogsThePageOut() throws Exception {
        String token = logIn("u1001");
        server.state().expireToken(token);
        SimpleInterceptorActivity page = Robolectric.buildActivity(SimpleInterceptorActivity.class).setup().get();
        BSBasePresenterImpl<BSBaseView> presenter = new BSBasePresenterImpl<>();
        presenter.attachView(page);

        TestObserver<NetResponse> answer = ServiceFactory.createService(UrlApi.class)
                .fetchBean(UrlConstants.queryParamsUrl)
                .compose(presenter.<NetResponse>handleEverythingResult())
                .test();
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        while (answer.errorCount() == 0 && answer.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        answer.assertError(KLoginExpiresException.class);
        assertNotNull(server.lastCall("retailApp-web/sysParam/queryParamsByKey.do"));
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(page.isFinishing());
    }
}
