package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;
import com.quarinex.workbench.fragment.WorkBenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * After login the workbench tab shows the platform's CMS cards (the user's store, target
 * board, quick entrance, banner, notice, the user's tools ending in "自定义", task tabs); the store
 * card's refresh asks the backend again, the banner opens its H5 page and a quick-entrance tap
 * opens the tool's route with its tracking model.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchHomeTest extends SessionTestBase<WorkbenchSession> {

    public WorkBenchHomeTest() {
        super(WorkbenchSession::new);
    }

    static List<String> names(LSB2BToolsCustomMenuLayout menu) {
        List<String> names = new ArrayList<>();
        for (int r = 0; r < menu.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) menu.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                names.add(((TextView) ((ViewGroup) row.getChildAt(c)).getChildAt(1)).getText().toString());
            }
        }
        return names;
    }

    private long storeQueries() {
        return session.server.calls().stream().filter(c -> c.pathEndsWith("queryUserRoleAndDeptDetail.do")).count();
    }

    @Test
    public void workbenchShowsTheCmsCardsAndOpensAQuickEntrance() {
        WorkBenchFragment workbench = session.openWorkbench();
        RecyclerView.Adapter<?> adapter = WorkbenchSession.recycler(workbench).getAdapter();
        session.waitFor("tools and target board", () -> {
            List<Integer> types = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                types.add(adapter.getItemViewType(i));
            }
            return types.contains(13) && types.contains(9);
        });
        assertNotNull(session.server.lastCall("publish/100100/workbench.json"));
        assertEquals("retail_workbench", session.server.lastCall("sso-gateway/lsgc/menu/getUserMenuByTab.do").param("tabCode"));
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        assertEquals(List.of(8, 9, 10, 11, 12, 13, 15), types);

        // the user's tools: the default ones, then the custom entry
        LSB2BToolsCustomMenuLayout tools = session.card(workbench, 13).itemView.findViewById(R.id.tools_channel_layout);
        assertEquals(List.of("Offline count", "标价签打印", "自定义"), names(tools));

        // the logged-in user's store, on its card and in the title; its refresh asks again
        session.waitFor("the store name", () -> "Harbour Road Store".equals(
                ((TextView) session.card(workbench, 8).itemView.findViewById(R.id.tv_store_name)).getText().toString()));
        assertEquals("Harbour Road Store", ((TextView) workbench.requireView().findViewById(R.id.tv_user_name)).getText().toString());
        long asked = storeQueries();
        session.card(workbench, 8).itemView.findViewById(R.id.tv_store_refresh).performClick();
        session.waitFor("the store asked again", () -> storeQueries() > asked);

        // the banner's link opens its H5 page
        ViewGroup banner = session.card(workbench, 11).itemView.findViewById(R.id.banner);
        banner.getChildAt(0).performClick();
        AppH5Activity h5 = session.follow(banner, AppH5Activity.class);
        assertEquals("notice", shadowOf(h5.getH5Fragment().getWebView()).getLastLoadedUrl());

        // the quick entrance opens its route, carrying what behaviour tracking reports
        LSB2BToolsCustomMenuLayout entrance = session.card(workbench, 10).itemView.findViewById(R.id.channel_layout);
        assertEquals(List.of("Offline count"), names(entrance));
        ((ViewGroup) entrance.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(session.app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getComponent().getClassName().endsWith("OffLineDeptListActivity"));
        BehaviorTrackModel track = opened.getParcelableExtra("behavior_track_model");
        assertEquals("E1", track.getMenuCode());
    }
}
