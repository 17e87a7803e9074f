/*
 * Tests the mine tab at two levels: the presenter's config list, and the main screen's tab after a
 * real login. Each test edits the seeded user's role under the server state's lock and then logs
 * in. Logging in is done either by writing a login model into LoginManager or through
 * TestSession.launchAndLogin. The load helper attaches MainTabMinePresenter to a Robolectric-built
 * MinePage and pumps the main looper until setMineConfig answers. tearDown closes the session and
 * clears the LoginManager singleton, so no test starts logged in from the one before it.
 */
package com.quarinex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.app.maintab.ui.activity.DRSettingActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.mine.fragment.CMSMineFragmentNew;

import com.daldenia.app.maintab.mvp.MainTabMineContract;
import com.daldenia.app.maintab.mvp.MainTabMinePresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.mine.model.LTMineTaskList;
import com.quarinex.mine.model.SdeerMineModel;
import com.quarinex.shell.interceptor.activity.SimpleInterceptorActivity;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import server.BackendServer;

/**
 * Rules of the mine tab: the header shows the employee's store and the shop-manager badge
 * (role "default_shop_manager" in the store they belong to); without a published grid the default
 * one (card, feedback, settings) is used. In use, the main screen's mine tab ("newminehomepage")
 * shows them and its "设置中心" opens the settings centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabPresenterTest {

    /**
     * Owns the backend server used by every test; it is closed in tearDown.
     */
    private TestSession session;
    private BackendServer server;

    /** The mine tab's page contract, answered into fields. */
    public static class MinePage extends SimpleInterceptorActivity implements MainTabMineContract.View {
        /**
         * Last list handed to the view; the tests read index 0 as the header (SdeerMineModel) and
         * index 1 as the grid (LTMineTaskList).
         */
        List<Object> config;
        /**
         * Set even when the list is null, so load stops polling and its assertNotNull reports the
         * empty answer instead of waiting out the deadline.
         */
        boolean answered;

        @Override
        public void setMineConfig(List<Object> data) {
            config = data;
            answered = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
        LoginManager.getInstance().clearLoginInfo();
    }

    /**
     * Installs a login for a seeded user without going through the login screen; the user record
     * must carry a "mobile" value or the chained Gson getters throw.
     */
    private void logIn(String userId) {
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setUserId(userId);
        model.setMobile(server.state().find("users", "userId", userId).get("mobile").getAsString());
        // The token comes from the same server state that later serves this user's requests.
        model.setToken(server.state().issueToken(userId));
        model.setPlatformNum("100100");
        LoginManager.getInstance().setLsLoginInfoModel(model);
    }


    private List<Object> load(String userId) throws InterruptedException {
        logIn(userId);
        // setup() runs the activity through create, start and resume, so the presenter gets a live
        // view.
        MinePage page = Robolectric.buildActivity(MinePage.class).setup().get();
        MainTabMinePresenter presenter = new MainTabMinePresenter();
        presenter.attachView(page);
        presenter.loadMineConfig();
        // Polls for at most 15 seconds; idle() runs callbacks posted to the main thread and the
        // sleep gives background work time to finish.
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
            // Only u1001 gets the manager role; u1002 keeps its seeded role in the other test.
            server.state().find("users", "userId", "u1001").addProperty("roleCode", "default_shop_manager");
        }
        List<Object> config = load("u1001");

        SdeerMineModel header = (SdeerMineModel) config.get(0);
        assertTrue(header.shopManagerFlag);
        assertEquals("Harbour Road Store", header.storeName);
        assertEquals("Lin Wei", header.name);
        LTMineTaskList grid = (LTMineTaskList) config.get(1);
        // No published grid, so the default three entries apply (card, feedback, settings); index
        // 2 is settings, whose link carries the "setup" command.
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

    /** After login, the main screen's mine tab ("newminehomepage") and its grid's settings entry. */
    @Test
    public void mineTabShowsTheStoreAndItsGridOpensTheSettingsCentre() throws Exception {
        synchronized (server.state()) {
            server.state().find("users", "userId", "u1001").addProperty("roleCode", "default_shop_manager");
        }
        // Unlike load, this goes through the app's own launch and login screens and returns the
        // resulting main screen.
        MainActivity main = session.launchAndLogin();
        int mineTab = -1;
        // Keeps the last tab whose url matches; -1 remains if there is none, which the next
        // assertion reports.
        for (int i = 0; i < main.getTabs().size(); i++) {
            if ("newminehomepage".equals(main.getTabs().get(i).getUrl())) mineTab = i;
        }
        assertTrue("no mine tab", mineTab >= 0);
        main.selectTab(mineTab);
        // The tab's fragment is registered under its url as the tag.
        CMSMineFragmentNew mine = (CMSMineFragmentNew) main.getSupportFragmentManager().findFragmentByTag("newminehomepage");
        RecyclerView list = mine.bbsRecyclerView.getRecyclerView();
        // the window lays the list out as frames pass
        session.waitFor("the grid", () -> {
            // idleFor advances the main looper's clock by 20 ms per poll, so layout passes run
            // until row 1 (the grid) has a view holder.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(1) != null;
        });

        assertEquals("Harbour Road Store", mine.tvShopName.getText().toString());
        assertEquals(View.VISIBLE, mine.tvIdentity.getVisibility());
        // ll_container holds one child per grid entry, in grid order.
        ViewGroup grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container);
        assertEquals(3, grid.getChildCount());
        // Child 2 is the settings entry; follow takes the started screen and checks that it is
        // DRSettingActivity.
        grid.getChildAt(2).performClick();
        session.follow(grid, DRSettingActivity.class);
    }
}
