/*
 * Both tests start from a logged-in MainActivity that TestSession provides. The first polls the
 * main screen's tab list until the tools tab's route appears, selects that tab, and searches the
 * title bar's view tree for the title text. The second taps each POS entry by its label through
 * the session and reads the activity the app then started. A missing tab fails with "no tools tab"
 * rather than a null fragment.
 */
package com.daldenia.app.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldenia.app.maintab.ui.fragment.ToolsTabFragment;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's "all tools" tab (route "editbabytools_tab") is the tools edit page
 * restyled as a tab: title "全部工具" and no navigation icon. From the app's start, each POS entry of
 * the tab opens its screen's route.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void toolsTabShowsTheAllToolsTitle() throws Exception {
        MainActivity main = session.launchAndLogin();
        // The tabs are polled for up to 20 seconds. Each pass idles the main looper so posted work
        // runs, scans every tab for the tools route, then sleeps 20 ms. If the route never
        // appears, index stays -1 and the assertion below fails.
        long end = System.currentTimeMillis() + 20000;
        int index = -1;
        while (index < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < main.getTabs().size(); i++) {
                // The scan keeps going after a match, so if the route appears twice the later
                // tab's index is used.
                if ("editbabytools_tab".equals(main.getTabs().get(i).getUrl())) {
                    index = i;
                }
            }
            Thread.sleep(20);
        }
        assertTrue("no tools tab", index >= 0);
        main.selectTab(index);
        // Idling lets the fragment transaction started by selectTab commit, so that the lookup by
        // tag finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ToolsTabFragment tools = (ToolsTabFragment) main.getSupportFragmentManager().findFragmentByTag("editbabytools_tab");
        assertTrue(hasText(tools.getView().findViewById(R.id.tbl_title), "全部工具"));
    }

    @Test
    public void posEntriesOpenTheirScreens() throws Exception {
        MainActivity main = session.launchAndLogin();
        // Each row is a tap label and the started activity's class name relative to
        // com.quarinex.pos.
        String[][] entries = {{"Cashier", "activity.PosProductSaleActivity"},
                {"Goods return", "ui.returngoods.PosProductReturnActivity"},
                {"Withholding pick-up", "ui.withholding.activity.PosWithholdingActivity"},
                {"Service sale", "activity.voms.PosVSSaleActivity"},
                {"Service recharge", "activity.voms.PosVSRechargeActivity"},
                {"Service return", "activity.voms.PosVSReturnActivity"},
                {"POS settings", "ui.possetting.activity.PosSetting1FragmentActivity"}};
        for (String[] entry : entries) {
            session.openTool(main, entry[0]);
            // getNextStartedActivity takes the oldest queued start, so each pass checks the start
            // caused by its own tap. The label as the message names the failing entry.
            assertEquals(entry[0], "com.quarinex.pos." + entry[1],
                    shadowOf(session.app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * This is a depth-first search that is true when the view itself or any descendant TextView
     * shows exactly the text. Other leaf views give false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
