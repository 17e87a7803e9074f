/*
 * Opens the all-tools page straight through the router, without the workbench, and checks how the
 * editor fragment handles a refused tool, an open tool and a load rejected for an expired session.
 * allTools builds the route with isEditState false and the workbench tab code, starts the activity
 * from the recorded intent and returns its "tools" fragment without waiting. Each test therefore
 * waits for its own end state: loaded data, or the error view. cell lays the list out and finds a
 * named tool inside the group row at a given adapter position.
 */
package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.router.Router;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.tool.activity.LSB2BAddToolsActivity;
import com.quarinex.tool.fragment.LSB2BToolsEditFragment;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of all tools ("editbabytools" outside edit): a tool whose privilege type is not "0" tells
 * the user it is not open instead of opening; an open one opens its route. A load refused for an
 * expired session shows the error state and sends the user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsRulesTest extends SessionTestBase<WorkbenchSession> {

    public ToolsRulesTest() {
        super(WorkbenchSession::new);
    }

    /**
     * No wait on dataLoaded happens here, because in the expired-session case that flag never
     * turns true.
     */
    private LSB2BToolsEditFragment allTools() {
        Router.getInstance().build("editbabytools").withBoolean("isEditState", false)
                .withString("key_appTabCodes", "retail_workbench").navigation(session.app);
        Intent intent = shadowOf(session.app).getNextStartedActivity();
        assertEquals(LSB2BAddToolsActivity.class.getName(), intent.getComponent().getClassName());
        LSB2BAddToolsActivity activity = Robolectric.buildActivity(LSB2BAddToolsActivity.class, intent).setup().get();
        return (LSB2BToolsEditFragment) activity.getSupportFragmentManager().findFragmentByTag("tools");
    }

    /**
     * Measuring and laying out first binds the view holders; group is an adapter position, and the
     * row's second child holds the menu whose cells carry the name at child index 1.
     */
    private static View cell(LSB2BToolsEditFragment tools, int group, String name) {
        RecyclerView list = tools.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        LSB2BToolsCustomMenuLayout menu = (LSB2BToolsCustomMenuLayout)
                ((ViewGroup) list.findViewHolderForAdapterPosition(group).itemView).getChildAt(1);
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
    public void aToolNotOpenToTheUserIsRefusedAnOpenOneOpens() {
        session.login();
        LSB2BToolsEditFragment tools = allTools();
        session.waitFor("the tools", () -> tools.dataLoaded);

        // The refused tap adds exactly one fragment, the confirm notice, to the tools fragment's
        // child manager rather than to the activity's manager.
        cell(tools, 2, "Sales report").performClick();
        session.waitFor("the notice", () -> tools.getChildFragmentManager().getFragments().size() == 1);
        Fragment notice = tools.getChildFragmentManager().getFragments().get(0);
        assertTrue(notice instanceof BaseConfirmDialog);
        // getNextStartedActivity gives null when nothing was started; the message prints any
        // intent that was started by mistake.
        Intent none = shadowOf(session.app).getNextStartedActivity();
        assertNull(String.valueOf(none), none);

        // The refused tap queued no start, so the next started intent is the one from this tap.
        cell(tools, 1, "Offline count").performClick();
        Intent opened = shadowOf(session.app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getComponent().getClassName().endsWith("OffLineDeptListActivity"));
    }

    @Test
    public void anExpiredSessionShowsTheErrorStateAndAsksToLogIn() {
        // The session token is set to "expired" after login, so the tools load is refused.
        session.login().setToken("expired");
        LSB2BToolsEditFragment tools = allTools();
        // Polls the third child (index 2) of the state layout, the view this test takes as the
        // error state, until it becomes visible.
        session.waitFor("the error state", () -> tools.stateLayout.getChildAt(2).getVisibility() == View.VISIBLE);

        // The refused load leaves dataLoaded false and hides the content layout, so no tools are
        // drawn.
        assertFalse(tools.dataLoaded);
        assertEquals(View.GONE, tools.contentLayout.getVisibility());
        Intent login = shadowOf(session.app).getNextStartedActivity();
        assertNotNull(login);
        // The class name is passed as the failure message, so a wrong screen shows which activity
        // was started instead.
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
    }
}
