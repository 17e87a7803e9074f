/*
 * Backs the all-tools RecyclerView with one vertical box per row, a title over a four-column tool
 * grid, filled from LSB2BToolsMenuModel rows. setData replaces the rows, while setAddEnabled and
 * setTopHeight redraw the rows that depend on them. The click listener set beforehand is passed to
 * each grid on bind. The edit state is fixed at construction and applied to every grid.
 */
package com.quarinex.tool.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.util.DensityUtil;
import com.quarinex.tool.model.LSB2BToolsItemModel;
import com.quarinex.tool.model.LSB2BToolsMenuModel;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;
import com.quarinex.tool.view.LSB2BToolsTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-tools list: one row a group (title and its tools grid). The last row is at least as tall
 * as the list ({@link #setTopHeight}), so that every group can be scrolled to the top.
 */
public class LSB2BToolsAdapter extends RecyclerView.Adapter<LSB2BToolsAdapter.MenuHolder> {

    private final Context context;
    private final boolean editState;
    /**
     * The adapter's own copy of the rows; setData clears and refills it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<LSB2BToolsItemModel> data = new ArrayList<>();
    private boolean addEnabled = true;
    private int topHeight;
    private LSB2BToolsTabLayout.OnTabSelectedListener onTabSelectedListener;
    private LSB2BToolsCustomMenuLayout.OnMenuItemClickListener onMenuItemClickListener;

    public LSB2BToolsAdapter(Context context, boolean editState) {
        this.context = context;
        this.editState = editState;
    }

    public void setOnTabSelectedListener(LSB2BToolsTabLayout.OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public void setOnMenuItemClickListener(LSB2BToolsCustomMenuLayout.OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setData(List<LSB2BToolsItemModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Whether tools may still be added to the home tools. Called after each change of the home
     * tools, so every grid (the home tools row too) is redrawn.
     */
    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
        notifyDataSetChanged();
    }

    public boolean isAddEnabled() {
        return addEnabled;
    }

    public void setTopHeight(int topHeight) {
        // Only a changed height triggers a rebind, and only of the last row, because
        // onBindViewHolder applies the height to that row alone.
        if (this.topHeight != topHeight) {
            this.topHeight = topHeight;
            if (!data.isEmpty()) {
                notifyItemChanged(data.size() - 1);
            }
        }
    }

    /** The row at {@code position}, or null outside the list. */
    public LSB2BToolsItemModel getItemModel(int position) {
        // The bounds check lets callers pass a position such as -1 and get null instead of an
        // exception.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        box.addView(title);
        LSB2BToolsCustomMenuLayout menu = new LSB2BToolsCustomMenuLayout(context);
        box.addView(menu);
        return new MenuHolder(box, title, menu);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        LSB2BToolsItemModel item = data.get(position);
        // Set on every bind, with 0 for other rows, because a recycled holder that was last may be
        // reused for another position. For example, topHeight 1200 with a last group 300 tall
        // gives a row 1200 tall, so that group's title can still scroll up to the top.
        holder.itemView.setMinimumHeight(position == data.size() - 1 ? topHeight : 0);
        // Rows of another model type only get the height; their title and grid are not bound.
        if (!(item instanceof LSB2BToolsMenuModel)) {
            return;
        }
        LSB2BToolsMenuModel menu = (LSB2BToolsMenuModel) item;
        holder.title.setText(menu.getTitle());
        holder.menu.setEditState(editState);
        holder.menu.setColumnCount(4);
        // Each bind reapplies the current flag, which setAddEnabled relies on when it redraws
        // every row.
        holder.menu.setAddEnabled(addEnabled);
        holder.menu.setOnMenuItemClickListener(onMenuItemClickListener);
        // 40 dp is converted to pixels for the current display before being passed to setItems
        // along with the group's tools.
        holder.menu.setItems(menu.getItems(), DensityUtil.dip2px(context, 40f));
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LSB2BToolsCustomMenuLayout menu;

        MenuHolder(LinearLayout itemView, TextView title, LSB2BToolsCustomMenuLayout menu) {
            super(itemView);
            this.title = title;
            this.menu = menu;
        }
    }
}
