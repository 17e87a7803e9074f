package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralezo.behaviortrack.BehaviorTrackManager;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;
import com.quarinex.workbench.fragment.WorkBenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the store's price-tag switch on, the "标价签打印" tool carries the count of price tags
 * still to print (two price changes at S001), shown when the workbench comes back to the front;
 * a tool opened from the workbench reports the visit (its limitId) once its page is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeAndTrackTest extends SessionTestBase<WorkbenchSession> {

    public BadgeAndTrackTest() {
        super(WorkbenchSession::new);
    }

    private static ViewGroup cell(LSB2BToolsCustomMenuLayout menu, String name) {
        for (int r = 0; r < menu.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) menu.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(c);
                if (name.equals(((TextView) cell.getChildAt(1)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no tool " + name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void labelPrintShowsItsCountAndOpenedToolsAreTracked() throws Exception {
        WorkBenchFragment workbench = session.openWorkbench();
        session.waitFor("the price-tag count", () -> BehaviorTrackManager.getInstance().getCount("标价签打印") == 2);
        assertEquals("IS_PRICE_TAG_RECORD_CHANGE", session.server.lastCall("bsmApp/api/sysParam/queryListByParamCode.do").param("paramCode"));

        // back to the workbench: the tools are asked again and drawn with their counts
        session.mainController.pause().resume();
        session.waitFor("the badge", () -> {
            LSB2BToolsCustomMenuLayout tools = session.card(workbench, 13).itemView.findViewById(R.id.tools_channel_layout);
            return cell(tools, "标价签打印").getChildCount() == 3;
        });
        LSB2BToolsCustomMenuLayout tools = session.card(workbench, 13).itemView.findViewById(R.id.tools_channel_layout);
        assertEquals("2", ((TextView) cell(tools, "标价签打印").getChildAt(2)).getText().toString());
        assertEquals(2, cell(tools, "Offline count").getChildCount());

        // a tool opened from the tools card: its page, once shown, reports the visit
        cell(tools, "Offline count").performClick();
        Intent opened = shadowOf(session.app).getNextStartedActivity();
        assertNotNull(opened);
        Robolectric.buildActivity((Class<Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup();
        session.waitFor("the behaviour report", () -> session.server.lastCall("syncSysOperatorLog.do") != null);
        assertEquals("L1", session.server.lastCall("syncSysOperatorLog.do").param("menuCode"));
        assertEquals("100100", session.server.lastCall("syncSysOperatorLog.do").param("tenantId"));
    }
}
