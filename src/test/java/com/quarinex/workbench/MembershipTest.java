/*
 * Logs in through the main screen, taps the Membership tab and checks both what the
 * MemberShipFragment's list adapter holds and what its list draws. The test never sleeps for a
 * fixed time: it polls the adapter's data, then lays the list out by hand to reach a drawn row.
 * Finally it taps that row, polls the activity's fragment manager for a dialog and checks that the
 * rules file was fetched.
 */
package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;
import com.quarinex.workbench.fragment.MemberShipFragment;
import com.quarinex.workbench.model.OpportunityInfoListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.workbench.model.ShortcutModel;

/**
 * The membership page (the main screen's "Membership" tab, tapped after login): the
 * member shortcuts from the CMS and the employee's member chances with their total; the rules
 * entry shows the published rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends SessionTestBase<WorkbenchSession> {

    public MembershipTest() {
        super(WorkbenchSession::new);
    }

    @Test
    public void membershipTabShowsShortcutsChancesAndRules() {
        MainActivity main = session.openMain();
        TestSession.tap(main, "Membership");
        MemberShipFragment page = (MemberShipFragment) main.getSupportFragmentManager().findFragmentByTag("membership");
        // page.getView() is checked first because rows() calls requireView, which throws before
        // the view exists; the wait ends once both the shortcuts row and the chances row are in
        // the adapter.
        session.waitFor("the member page", () -> page.getView() != null && rows(page).getData().size() == 2);

        // The row order is fixed: index 0 must be the shortcuts model and index 1 the chances
        // response, or the casts throw ClassCastException.
        ShortcutModel shortcuts = (ShortcutModel) rows(page).getData().get(0);
        assertEquals("Member list", shortcuts.getItems().get(0).getTitle());
        OpportunityInfoListResponse chances = (OpportunityInfoListResponse) rows(page).getData().get(1);
        // The total arrives as the string "8", the same number the chances row's heading shows as
        // "（8）" below.
        assertEquals("8", chances.getCount());
        assertEquals(2, chances.getOpportunityInfoList().size());
        assertEquals("u1001", session.server.lastCall("queryOpportunityInfoList.do").param("empCode"));

        // the chances row's first line is the rules entry
        RecyclerView list = ((BBSRecyclerView<?>) page.requireView().findViewById(R.id.bbs_recyclerView)).getRecyclerView();
        // Under Robolectric the list has no size until it is measured and laid out, so no view
        // holders exist and findViewHolderForAdapterPosition returns null; an exact 1080 by 4000
        // pixel box is tall enough for both rows to be bound.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        LinearLayout row = (LinearLayout) list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().startsWith("会员机会（8）"));
        row.getChildAt(0).performClick();
        // Any DialogFragment on the activity's fragment manager counts, so the loop returns true
        // on the first one found and false while none is attached.
        session.waitFor("the rules", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(session.server.lastCall("publish/999/memberRules.json") != null);
    }

    /**
     * requireView throws if the page has no view yet, so this helper is only safe after the view
     * check in the wait above.
     */
    private static KWRecyclerLoadMoreAdapter<?> rows(MemberShipFragment page) {
        BBSRecyclerView<?> list = page.requireView().findViewById(R.id.bbs_recyclerView);
        return (KWRecyclerLoadMoreAdapter<?>) list.getRecyclerView().getAdapter();
    }
}
