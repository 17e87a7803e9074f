/*
 * Launches the app, taps Portal, and checks the view types of the four CMS modules in the order
 * the adapter holds them. It then measures and lays out the list at 1080 by 20000 px so every
 * module row binds, which is what makes the notice and article modules send their requests. Those
 * requests are awaited through the server's call records, and then the notice module's loaded list
 * is checked.
 */
package com.daldenia.app.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.app.maintab.cms.model.CmsModel777002;
import com.daldenia.app.maintab.ui.fragment.MainPortalFragment;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.TestSession;
import com.quarinex.template.v3.adapter.AppCmsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Call;

/**
 * The home tab v2 ("dr_workbench_v2"), the main screen's "Portal" tab tapped after login,
 * renders the portal CMS page of the backend stand-in: its four custom modules in page order, the
 * notice bar asking for the announcements and the article module for its business tag's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPortalTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new session, closed in tearDown.
        session = new TestSession().freshNetwork().router();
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
    public void portalTabRendersTheCmsPageModules() throws Exception {
        MainActivity main = session.launchAndLogin();
        TestSession.tap(main, "Portal");
        MainPortalFragment portal = (MainPortalFragment) main.getSupportFragmentManager().findFragmentByTag("dr_workbench_v2");
        // The fragment is created with the tab code "retail_portal" in its arguments.
        assertEquals("retail_portal", portal.getArguments().getString("key_appTabCodes"));

        RecyclerView list = portal.getBinding().recyclerView;
        // Waits for exactly four items, one for each custom module of the page.
        waitUntil("the CMS modules", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        AppCmsAdapter adapter = (AppCmsAdapter) list.getAdapter();
        assertEquals(777001, adapter.getItem(0).getViewType());
        assertEquals(777002, adapter.getItem(1).getViewType());
        assertEquals(777003, adapter.getItem(2).getViewType());
        assertEquals(777004, adapter.getItem(3).getViewType());
        assertNotNull(server.lastCall("publish/998/home-default.json"));

        // the bound module views load what they show: announcements and article categories
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A height of 20000 px is tall enough for every row to be laid out and bound at once,
        // rather than only those a screen would show.
        list.layout(0, 0, 1080, 20000);
        // Both requests come from the bound rows; the wait ends only when both are recorded.
        waitUntil("the notice and category calls", () -> server.lastCall("queryAnnInfoByCondition") != null
                && server.lastCall("api/v1/category/list") != null);
        Call categories = server.lastCall("api/v1/category/list");
        // The article module sends its business tag as _business_tag.
        assertEquals("retail", categories.param("_business_tag"));
        CmsModel777002 notices = (CmsModel777002) adapter.getItem(1);
        // The notice list is filled in after the request returns, so it is waited on before its
        // two entries are checked.
        waitUntil("the notice bar", () -> notices.getLSB2BToolsBaseModelList() != null);
        assertEquals(2, notices.getLSB2BToolsBaseModelList().size());
        assertEquals("Stock count on Friday", notices.getLSB2BToolsBaseModelList().get(0).getText());
    }
}
