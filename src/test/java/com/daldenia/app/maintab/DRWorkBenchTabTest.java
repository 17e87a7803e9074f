package com.daldenia.app.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.app.maintab.ui.activity.DRDailyWordsActivity;
import com.daldenia.app.maintab.ui.fragment.HomeFragment;
import com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel;
import com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The older DR workbench tab ("dr_workbench", the main screen's "Home" tab tapped after login)
 * shows the workbench CMS cards with the day's soul word as its title; the daily-word page
 * ("homepagedailyword"), opened after login, shows the published soul word with today's date texts
 * and saves its content as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DRWorkBenchTabTest {

    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().freshNetwork().router();
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    private void waitUntil(String what, BooleanSupplier done) {
        session.waitFor(what, done);
    }

    @Test
    public void drWorkbenchTabShowsTheWorkbenchCards() throws Exception {
        MainActivity main = session.launchAndLogin();
        TestSession.tap(main, "Home");
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("dr_workbench");
        RecyclerView list = home.getBinding().recyclerView;
        HomeViewModel vm = new ViewModelProvider(home).get(HomeViewModel.class);
        waitUntil("the workbench cards", () -> vm.getListData().getValue() != null && list.getAdapter().getItemCount() >= 3);

        assertNotNull(server.lastCall("publish/998/cmsOfShouYe.json"));
        assertNotNull(server.lastCall("publish/998/day_word.json"));
        // the day's soul word titles the tab; notice, banner and entrance cards are shown
        assertEquals("Small steps every day", vm.getTitle().get());
        assertEquals(1, vm.getNotice().getNoticeList().size());
        assertEquals("Stock count on Friday", vm.getNotice().getNoticeList().get(0).getText());
        assertEquals(2, vm.getListData().getValue().getEntrance().size());
    }

    @Test
    public void dailyWordPageShowsThePublishedSoulWordAndSavesItsPicture() throws Exception {
        MainActivity main = session.launchAndLogin();
        Router.getInstance().build("homepagedailyword").navigation(main);
        DRDailyWordsActivity page = session.follow(main, DRDailyWordsActivity.class);
        DRDailyWordsViewModel vm = new ViewModelProvider(page).get(DRDailyWordsViewModel.class);
        waitUntil("the soul word", () -> vm.getSoulMateLiveData().getValue() != null);

        assertEquals("Small steps every day", vm.getTip().getValue());
        assertEquals(View.VISIBLE, page.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_empty).getVisibility());
        // today's date texts: day of month of two digits and a greeting or solar term
        assertEquals(2, vm.getDate().getValue().length());
        assertTrue(vm.getJqOrGreeting().getValue().length() > 0);

        // the save entry draws the page's content into the picture it stores
        waitUntil("the content laid out", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return page.findViewById(R.id.cl_content).getHeight() > 0;
        });
        page.getBinding().getClick().shareChannelNine();
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
