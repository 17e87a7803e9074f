/*
 * Drives the tools editor from the workbench's tools card through three paths: saving an edit,
 * searching all tools and pull-to-refresh. toolsCard opens the workbench and waits for the tools
 * card. A tap on that card starts LSB2BAddToolsActivity, which openTools builds from the intent
 * Robolectric recorded, then waits on the fragment's dataLoaded flag. The tests then read the
 * fragment's fields (adapter, toolsModel, recyclerView, titleBar, refreshLayout) and compare the
 * fake server's last calls with the expected parameters.
 */
package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.tool.activity.LSB2BAddToolsActivity;
import com.quarinex.tool.activity.LSSearchToolsActivity;
import com.quarinex.tool.fragment.LSB2BToolsEditFragment;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;
import com.quarinex.workbench.fragment.WorkBenchFragment;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Call;

/**
 * From the workbench's tools card, "自定义" opens the tools editor: the user's tools load by
 * group, a tap adds a tool to the home tools and "保存" stores them (result 1000, page closed);
 * "全部" opens all tools, whose search finds a tool by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsEditTest extends SessionTestBase<WorkbenchSession> {

    public ToolsEditTest() {
        super(WorkbenchSession::new);
    }

    /** The tools card of the workbench, once the user's tools are on it. */
    private View toolsCard() {
        WorkBenchFragment workbench = session.openWorkbench();
        RecyclerView.Adapter<?> adapter = WorkbenchSession.recycler(workbench).getAdapter();
        // The tools card is the second-to-last card, just before the task tabs (view type 15), so
        // this polls that position until it holds view type 13.
        session.waitFor("the tools card", () -> adapter.getItemViewType(adapter.getItemCount() - 2) == 13);
        return session.card(workbench, 13).itemView;
    }

    /**
     * setup() takes the activity through create, start and resume, so by the lookup the fragment
     * tagged "tools" is attached; its data still loads later, hence the wait on dataLoaded.
     */
    private LSB2BToolsEditFragment openTools(Intent intent) {
        assertNotNull(intent);
        assertEquals(LSB2BAddToolsActivity.class.getName(), intent.getComponent().getClassName());
        LSB2BAddToolsActivity activity = Robolectric.buildActivity(LSB2BAddToolsActivity.class, intent).setup().get();
        LSB2BToolsEditFragment tools = (LSB2BToolsEditFragment) activity.getSupportFragmentManager().findFragmentByTag("tools");
        session.waitFor("the tools", () -> tools.dataLoaded);
        return tools;
    }

    /**
     * A cell's child at index 1 is the TextView with the tool's name; a missing name throws an
     * AssertionError naming the tool rather than returning null.
     */
    private static View cell(LSB2BToolsCustomMenuLayout menu, String name) {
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

    /**
     * Measuring and laying out binds the view holders, without which
     * findViewHolderForAdapterPosition returns null; each group row keeps its menu layout as its
     * second child.
     */
    private static LSB2BToolsCustomMenuLayout group(LSB2BToolsEditFragment tools, int position) {
        RecyclerView list = tools.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        return (LSB2BToolsCustomMenuLayout) row.getChildAt(1);
    }

    @Test
    public void customEntryEditsAndSavesTheHomeTools() {
        LSB2BToolsCustomMenuLayout card = toolsCard().findViewById(R.id.tools_channel_layout);
        cell(card, "自定义").performClick();
        LSB2BToolsEditFragment tools = openTools(shadowOf(session.app).getNextStartedActivity());

        // the home tools first, then one row a group, each group a tab
        assertEquals(3, tools.adapter.getItemCount());
        // Two groups in the tab plus the one home-tools row give the three adapter items; the home
        // tools start with two entries.
        assertEquals(2, tools.toolsModel.getTab().getItem().size());
        assertEquals(2, tools.toolsModel.getCustomMenu().size());

        // Tapping a tool in group 1 adds it to the home tools, taking the custom menu from 2 to 3
        // entries; the first action in the title bar is then the save.
        cell(group(tools, 1), "Cashier").performClick();
        assertEquals(3, tools.toolsModel.getCustomMenu().size());
        tools.titleBar.getActionView(0).performClick();

        // A finished save closes the page, so the test waits for the activity to be finishing
        // before reading its result code.
        session.waitFor("the save", () -> tools.requireActivity().isFinishing());
        assertEquals(1000, shadowOf(tools.requireActivity()).getResultCode());
        // The resource ids go out comma-joined in order: the two existing tools R1 and R2, then
        // the added R3.
        assertEquals("R1,R2,R3", session.server.lastCall("sso-gateway/lsgc/menu/saveUserMenu.do").param("resourceIds"));
        assertEquals("retail_workbench", session.server.lastCall("sso-gateway/lsgc/menu/saveUserMenu.do").param("tabCode"));
    }

    @Test
    public void allToolsSearchFindsAToolByName() {
        toolsCard().findViewById(R.id.tv_all_btn).performClick();
        LSB2BToolsEditFragment tools = openTools(shadowOf(session.app).getNextStartedActivity());

        // Outside edit mode the same first title-bar action opens search instead of saving.
        tools.titleBar.getActionView(0).performClick();
        Intent search = shadowOf(session.app).getNextStartedActivity();
        assertEquals(LSSearchToolsActivity.class.getName(), search.getComponent().getClassName());
        LSSearchToolsActivity page = Robolectric.buildActivity(LSSearchToolsActivity.class, search).setup().get();
        EditText input = findEditText(page.getWindow().getDecorView());
        // The results are read straight after setText with no wait, so the search must update
        // within the text change itself; "Cash" matches only "Cashier".
        input.setText("Cash");
        List<String> found = new ArrayList<>();
        page.getResults().forEach(t -> found.add(t.getText()));
        assertEquals(List.of("Cashier"), found);
        assertTrue(page.getResults().get(0).getLink().equals("posproductsale"));
    }

    @Test
    public void pullToRefreshReloadsTheToolsAndEndsTheRefresh() {
        toolsCard().findViewById(R.id.tv_all_btn).performClick();
        LSB2BToolsEditFragment tools = openTools(shadowOf(session.app).getNextStartedActivity());
        // The first call object is kept so the wait below can tell, by identity, when a new
        // request has been recorded for the reload.
        Call first = session.server.lastCall("sso-gateway/lsgc/menu/getUserMenuByTab.do");

        pullDown(tools.refreshLayout);
        // The header is already refreshing right after the gesture, before the reloaded tools come
        // back.
        assertEquals(RefreshState.Refreshing, tools.refreshLayout.getState());
        session.waitFor("the tools again", () -> session.server.lastCall("sso-gateway/lsgc/menu/getUserMenuByTab.do") != first
                && tools.dataLoaded);
        // Reloading replaces the rows instead of adding to them: still one home row plus two
        // groups.
        assertEquals(3, tools.adapter.getItemCount());
        // the loaded list ends the refresh: the header goes back
        assertEquals(RefreshState.None, tools.refreshLayout.getState());
    }

    /** The user's finger pulls the list down from its top and lets go. */
    private static void pullDown(View layout) {
        // Every event shares the down time t; the moves run from y 150 to 1000 in steps of 50, so
        // 18 moves drag 900 pixels below the down point at y 100, and the release comes at t +
        // 1100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /**
     * This is a depth-first search that returns the first EditText in child order, or null if the
     * tree holds none, which would make the caller's setText throw.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
