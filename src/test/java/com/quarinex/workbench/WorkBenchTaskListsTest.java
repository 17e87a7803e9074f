/*
 * Walks the workbench screen through the shared WorkbenchSession: the workbench is opened, the
 * task card of view type 15 is scrolled into view, and the tab strip of its
 * WorkBenchTaskDetailFragment is read. Selecting a tab puts that tab's list fragment under the tag
 * wb_0 in the detail fragment's child manager. The same tag therefore first holds the write-off
 * orders and, after the third tab is chosen, the members list. Each step waits through
 * session.waitFor until the fragment has a view and its adapter holds rows. It then asserts on the
 * first row and on the request parameters the server recorded. The helpers look views up again on
 * every call rather than caching them.
 */
package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.workbench.fragment.ToManageListFragment;
import com.quarinex.workbench.fragment.WorkBenchFragment;
import com.quarinex.workbench.fragment.WorkBenchTaskDetailFragment;
import com.quarinex.workbench.fragment.WriteOffOrderFragment;
import com.quarinex.workbench.model.ToManageList;
import com.quarinex.workbench.model.WorkBenchTabCountModel;
import com.quarinex.workbench.model.WriteOffInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The workbench's task card shows one tab a task kind with its count; choosing the
 * write-off tab shows the store's orders to write off, page 1; the members tab the employee's
 * members to maintain.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchTaskListsTest extends SessionTestBase<WorkbenchSession> {

    /**
     * The base class gets the constructor as a factory and builds the session field from it.
     */
    public WorkBenchTaskListsTest() {
        super(WorkbenchSession::new);
    }

    @Test
    public void taskTabsLeadToTheWriteOffOrders() {
        WorkBenchFragment workbench = session.openWorkbench();
        // the user scrolls down to the task card; its tabs are attached once it has settled
        session.card(workbench, 15);
        // Three seconds of looper time let the card's delayed work, such as attaching the tabs,
        // run before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both checks are needed: detail stays null until a detail fragment has a view, and tabs
        // would fail on null.
        session.waitFor("the task tabs", () -> detail(workbench) != null && tabs(workbench).getTabCount() == 3);

        TabLayout tabs = tabs(workbench);
        // Each title is the kind's name with its count in parentheses; the counts 2, 1 and 1 match
        // the three tab counts the presenter delivers.
        assertEquals("Shelf checks(2)", title(tabs.getTabAt(0)));
        assertEquals("待核销订单(1)", title(tabs.getTabAt(1)));
        assertEquals("待维护会员(1)", title(tabs.getTabAt(2)));

        tabs.getTabAt(1).select();
        // wb_0 is the tag the detail fragment gives the list of the selected tab; the wait ends
        // once that list's adapter is not empty.
        session.waitFor("the write-off orders", () -> {
            WriteOffOrderFragment orders = (WriteOffOrderFragment) detail(workbench).getChildFragmentManager().findFragmentByTag("wb_0");
            return orders != null && orders.getView() != null && !rows(orders).getData().isEmpty();
        });
        WriteOffOrderFragment orders = (WriteOffOrderFragment) detail(workbench).getChildFragmentManager().findFragmentByTag("wb_0");
        WriteOffInfo order = (WriteOffInfo) rows(orders).getData().get(0);
        assertEquals("WO1001", order.getOrderId());
        // Each tab's tag holds the WorkBenchTabCountModel it was built from, so the second tab is
        // category -1.
        assertEquals("-1", ((WorkBenchTabCountModel) tabs(workbench).getTabAt(1).getTag()).getCategoryId());
        assertEquals("S001", session.server.lastCall("retail-web/api/order/queryWriteOffOrderList.do").param("storeId"));
        // The orders are requested as page 1 for the signed-in store.
        assertEquals("1", session.server.lastCall("retail-web/api/order/queryWriteOffOrderList.do").param("pageIndex"));
        // The list fragment also receives its own tag as the argument wb_recycler_view_tag.
        assertTrue(orders.getArguments().getString("wb_recycler_view_tag").equals("wb_0"));

        // the members-to-maintain tab lists the employee's members of the store
        tabs(workbench).getTabAt(2).select();
        session.waitFor("the members to maintain", () -> {
            // The same tag now holds a different fragment, so the wait also checks its type before
            // reading its list.
            androidx.fragment.app.Fragment members = detail(workbench).getChildFragmentManager().findFragmentByTag("wb_0");
            return members instanceof ToManageListFragment && members.getView() != null
                    && !((KWRecyclerLoadMoreAdapter<?>) ((BBSRecyclerView<?>) members.requireView()
                    .findViewById(R.id.bbs_recyclerView)).getRecyclerView().getAdapter()).getData().isEmpty();
        });
        ToManageListFragment members = (ToManageListFragment) detail(workbench).getChildFragmentManager().findFragmentByTag("wb_0");
        ToManageList.MemberListBean member = (ToManageList.MemberListBean) ((KWRecyclerLoadMoreAdapter<?>) ((BBSRecyclerView<?>)
                members.requireView().findViewById(R.id.bbs_recyclerView)).getRecyclerView().getAdapter()).getData().get(0);
        assertEquals("Chen Jie", member.getTrueName());
        // The members request carries the signed-in employee's code.
        assertEquals("u1001", session.server.lastCall("retail-web/api/member/queryToManageList.do").param("empCode"));
    }

    /**
     * Returns the first child detail fragment that has a view, or null while none has been created
     * yet.
     */
    private static WorkBenchTaskDetailFragment detail(WorkBenchFragment workbench) {
        for (androidx.fragment.app.Fragment f : workbench.getChildFragmentManager().getFragments()) {
            if (f instanceof WorkBenchTaskDetailFragment && f.getView() != null) {
                return (WorkBenchTaskDetailFragment) f;
            }
        }
        return null;
    }

    private static TabLayout tabs(WorkBenchFragment workbench) {
        return detail(workbench).requireView().findViewById(R.id.tab_layout);
    }

    private static String title(TabLayout.Tab tab) {
        assertNotNull(tab);
        // Tabs use a custom view, so the title is read from its tv_tab_title text rather than from
        // the tab itself.
        return ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).getText().toString();
    }

    private static KWRecyclerLoadMoreAdapter<?> rows(WriteOffOrderFragment orders) {
        // The orders sit in a BBSRecyclerView that wraps a RecyclerView; that RecyclerView's
        // load-more adapter holds the data.
        BBSRecyclerView<?> list = orders.requireView().findViewById(R.id.write_off_recyclerView);
        return (KWRecyclerLoadMoreAdapter<?>) list.getRecyclerView().getAdapter();
    }
}
