package com.quarinex.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;
import com.quarinex.workbench.fragment.WorkBenchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * W2: the workbench tab shows the platform's CMS cards (store, target board, quick entrance,
 * banner, notice, the user's tools ending in "自定义", task tabs), and a quick-entrance tap opens
 * the tool's route with its tracking model.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchHomeTest {

    private WorkbenchSession session;

    @Before
    public void setUp() throws Exception {
        session = new WorkbenchSession();
        session.login();
    }

    @After
    public void tearDown() {
        session.close();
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

        // the quick entrance opens its route, carrying what behaviour tracking reports
        LSB2BToolsCustomMenuLayout entrance = session.card(workbench, 10).itemView.findViewById(R.id.channel_layout);
        assertEquals(List.of("Offline count"), names(entrance));
        ((ViewGroup) entrance.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(session.app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getComponent().getClassName().endsWith("OffLineOfStartCheckActivity"));
        BehaviorTrackModel track = opened.getParcelableExtra("behavior_track_model");
        assertEquals("E1", track.getMenuCode());
    }
}
