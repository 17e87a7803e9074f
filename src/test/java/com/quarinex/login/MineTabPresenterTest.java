package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldenia.app.maintab.mvp.MainTabMineContract;
import com.daldenia.app.maintab.mvp.MainTabMinePresenter;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.mine.model.LTMineTaskList;
import com.quarinex.mine.model.SdeerMineModel;
import com.quarinex.shell.interceptor.activity.SimpleInterceptorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendServer;

/**
 * L5 rules of the mine tab: the header shows the employee's store and the shop-manager badge
 * (role "default_shop_manager" in the store they belong to); without a published grid the default
 * one (card, feedback, settings) is used.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabPresenterTest {

    private BackendServer server;

    /** The mine tab's page contract, answered into fields (its fragment is not routed). */
    public static class MinePage extends SimpleInterceptorActivity implements MainTabMineContract.View {
        List<Object> config;
        boolean answered;

        @Override
        public void setMineConfig(List<Object> data) {
            config = data;
            answered = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        server.useAsProxy();
        PreferencesHelper.putBoolean("KEY_PROXY_ON", true);
    }

    @After
    public void tearDown() {
        PreferencesHelper.putBoolean("KEY_PROXY_ON", false);
        LoginManager.getInstance().clearLoginInfo();
        server.stop();
    }

    private List<Object> load(String userId) throws InterruptedException {
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setUserId(userId);
        model.setMobile(server.state().find("users", "userId", userId).get("mobile").getAsString());
        model.setToken(server.state().issueToken(userId));
        model.setPlatformNum("100100");
        LoginManager.getInstance().setLsLoginInfoModel(model);
        MinePage page = Robolectric.buildActivity(MinePage.class).setup().get();
        MainTabMinePresenter presenter = new MainTabMinePresenter();
        presenter.attachView(page);
        presenter.loadMineConfig();
        long deadline = System.currentTimeMillis() + 15000;
        while (!page.answered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(page.config);
        return page.config;
    }

    @Test
    public void shopManagerGetsTheBadgeAndTheStoreName() throws Exception {
        synchronized (server.state()) {
            server.state().find("users", "userId", "u1001").addProperty("roleCode", "default_shop_manager");
        }
        List<Object> config = load("u1001");

        SdeerMineModel header = (SdeerMineModel) config.get(0);
        assertTrue(header.shopManagerFlag);
        assertEquals("Harbour Road Store", header.storeName);
        assertEquals("Lin Wei", header.name);
        LTMineTaskList grid = (LTMineTaskList) config.get(1);
        assertEquals(3, grid.getItems().size());
        assertTrue(grid.getItems().get(2).getLink().endsWith("?cmd=setup"));
    }

    @Test
    public void otherRolesGetNoBadge() throws Exception {
        List<Object> config = load("u1002");

        SdeerMineModel header = (SdeerMineModel) config.get(0);
        assertFalse(header.shopManagerFlag);
        assertEquals("Riverside Store", header.storeName);
    }
}
