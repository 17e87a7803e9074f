package com.quarinex.workbench;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.TestSession;
import com.quarinex.workbench.fragment.WorkBenchFragment;

/**
 * What the workbench tests share: the shared {@link TestSession} (backend stand-in as the app's
 * proxy) and the app as a new user opens it: launcher, login, the main screen (workbench tab).
 */
final class WorkbenchSession extends TestSession {

    WorkbenchSession() throws Exception {
        freshNetwork().router();
    }

    /** Logs employee u1001 (store S001, platform 100100) in. */
    public LSLoginInfoModel login() {
        return signIn();
    }

    /** The main screen {@link #openMain} showed. */
    MainActivity main;

    /** The main screen a new user reaches: launcher "guide", login typed, "main" with its tabs. */
    MainActivity openMain() {
        return main = launchAndLogin();
    }

    /** The workbench tab, once its CMS cards are shown. */
    WorkBenchFragment openWorkbench() {
        MainActivity main = openMain();
        WorkBenchFragment workbench = (WorkBenchFragment) main.getSupportFragmentManager().findFragmentByTag("workbench");
        assertNotNull(workbench);
        waitFor("the workbench cards", () -> recycler(workbench).getAdapter() != null
                && recycler(workbench).getAdapter().getItemCount() > 0);
        return workbench;
    }

    static RecyclerView recycler(WorkBenchFragment workbench) {
        return workbench.requireView().findViewById(R.id.recycler_view);
    }

    /** The bound view holder of the first card of {@code type}, scrolled into view. */
    RecyclerView.ViewHolder card(WorkBenchFragment workbench, int type) {
        RecyclerView recycler = recycler(workbench);
        // later answers may add cards before this one, so the position is looked up again each frame
        for (int i = 0; i < 100; i++) {
            int position = -1;
            for (int p = 0; p < recycler.getAdapter().getItemCount(); p++) {
                if (recycler.getAdapter().getItemViewType(p) == type) {
                    position = p;
                }
            }
            if (position < 0) {
                throw new AssertionError("no card of type " + type);
            }
            recycler.scrollToPosition(position);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.getItemViewType() == type) {
                return holder;
            }
            // the window lays the list out as frames pass
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        throw new AssertionError("card " + type + " not shown; list " + recycler.getWidth() + "x" + recycler.getHeight());
    }
}
