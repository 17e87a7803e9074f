/*
 * Keeps a CMS list's page data and RecyclerView so it can scroll to anchored modules and pin a
 * copy of the current sticky module in a container over the list. The adapter hands over its
 * RecyclerView through onAttachedToRecyclerView and its data through notifyDataSetChanged; until
 * both have arrived, anchor clicks do nothing and nothing is pinned. Every scroll and every data
 * change re-runs updateSticky, which asks the adapter which positions are sticky and has it create
 * and bind the pinned holder.
 */
package com.quarinex.template.v3.core;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.v3.CmsData;
import com.quarinex.template.v3.adapter.ICmsAdapter;

import java.util.List;

/**
 * The list-level work of a CMS adapter: scrolling to an anchored module, and pinning the current
 * sticky module in the container over the list while the list scrolls under it.
 */
public class CmsAdapterDelegate {

    private final Context context;
    private final ICmsAdapter adapter;
    private final ViewGroup container;
    private final int topPadding;
    private RecyclerView recyclerView;
    private CmsData cmsData;
    private boolean refreshFloatButton;
    private RecyclerView.ViewHolder stickyHolder;
    /**
     * Adapter position of the module pinned now, or -1 when none is; updateSticky compares against
     * it so an unchanged pin is not rebuilt.
     */
    private int stickyPosition = -1;

    public CmsAdapterDelegate(Context context, ICmsAdapter adapter, ViewGroup container, int topPadding) {
        this.context = context;
        this.adapter = adapter;
        this.container = container;
        this.topPadding = topPadding;
    }

    /** Scrolls to the first module whose anchor is the one clicked. */
    public void onAnchorClick(String anchor) {
        List<CmsModel> list = cmsData == null ? null : cmsData.getList();
        // Without an attached list, page data or anchor there is nothing to match, so the click is
        // ignored.
        if (recyclerView == null || list == null || anchor == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Only the first module with this anchor is used; the return below ends the search.
            if (anchor.equals(list.get(i).getAnchor())) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // With a LinearLayoutManager the module is placed topPadding pixels below the list
                // top, e.g. topPadding 48 puts module i at y=48; other layout managers only scroll
                // it into view.
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(i, topPadding);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each scroll recomputes the pin, so it follows the first visible item.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateSticky();
            }
        });
    }

    public void notifyDataSetChanged(CmsData cmsData, boolean refresh) {
        this.cmsData = cmsData;
        // A refresh removes the pinned view and resets stickyPosition to -1, so updateSticky
        // rebuilds the pin from the new data even when the same position is sticky.
        if (refresh) {
            stickyPosition = -1;
            if (stickyHolder != null && container != null) {
                container.removeView(stickyHolder.itemView);
                stickyHolder = null;
            }
        }
        updateSticky();
    }

    public void setRefreshFloatButton(boolean canAutoRefresh) {
        this.refreshFloatButton = canAutoRefresh;
    }

    private void updateSticky() {
        if (container == null || recyclerView == null || !adapter.isHasStickyItem()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int sticky = -1;
        // Walks back from the first visible position to the nearest sticky module at or above it;
        // when no item is laid out, findFirstVisibleItemPosition gives -1, the loop never runs and
        // nothing is pinned.
        for (int i = first; i >= 0; i--) {
            if (adapter.isStickyItem(i)) {
                sticky = i;
                break;
            }
        }
        if (sticky == stickyPosition) {
            return;
        }
        if (stickyHolder != null) {
            container.removeView(stickyHolder.itemView);
            stickyHolder = null;
        }
        stickyPosition = sticky;
        if (sticky < 0) {
            return;
        }
        // The pinned holder is created with the real list item's view type so it renders as that
        // module.
        RecyclerView.Adapter<?> rvAdapter = recyclerView.getAdapter();
        int viewType = rvAdapter == null ? 0 : rvAdapter.getItemViewType(sticky);
        stickyHolder = adapter.onCreateStickyViewHolder(container, viewType);
        adapter.onBindStickyViewHolder(stickyHolder, sticky);
        container.addView(stickyHolder.itemView);
    }
}
