package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.main.main.model.MainTabItemModel;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;
import com.quarinex.workbench.fragment.WorkBenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login opens "main", MainActivity (the class push and print start-up wait for by name), which
 * reads its bottom tabs from the published launch config and makes each routable tab a fragment
 * carrying the tab's code; the first is the workbench. Every CMS table the manifest registers is
 * in the build (none fails to load at start).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends SessionTestBase<WorkbenchSession> {

    public MainScreenTest() {
        super(WorkbenchSession::new);
    }

    @Test
    public void loginOpensTheMainScreenWithTheConfiguredTabs() throws Exception {
        MainActivity main = session.openMain();
        assertNotNull(session.server.lastCall("publish/999/launchConfig.json"));

        assertEquals("workbench", main.getTabs().get(0).getUrl());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("workbench") instanceof WorkBenchFragment);
        // every tab tapped shows the fragment its route names, with the tab's code as argument
        for (int i = 0; i < main.getTabs().size(); i++) {
            MainTabItemModel tab = main.getTabs().get(i);
            TestSession.tap(main, tab.getResName());
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab.getUrl());
            assertNotNull(tab.getUrl(), shown);
            assertTrue(tab.getUrl(), shown.isVisible());
            assertEquals(tab.getResourceCode(), shown.getArguments().getString("key_appTabCodes"));
            assertEquals(i, main.getCurrentTab());
        }
        assertEquals("retail_workbench", main.getSupportFragmentManager().findFragmentByTag("workbench")
                .getArguments().getString("key_appTabCodes"));

        Bundle meta = main.getPackageManager().getApplicationInfo(main.getPackageName(), PackageManager.GET_META_DATA).metaData;
        for (String key : meta.keySet()) {
            if (key.startsWith("com.metabizcent.component.cmstemplate.")) {
                Class.forName(meta.getString(key).replace("##", "$$"));
            }
        }
    }
}
