/*
 * Lays out its tools as a vertical stack of rows, each holding up to columnCount cells. Every view
 * is rebuilt from the stored items whenever setItems runs or an edit-state select succeeds. The
 * flag setters redraw nothing themselves, so a change shows only on the next rebuild. The listener
 * decides per tool whether its cell is enabled and whether an add or remove went through. With no
 * listener, cells still show but taps do nothing.
 */
package com.quarinex.tool.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralezo.behaviortrack.BehaviorTrackManager;
import com.quarinex.tool.model.LSB2BToolsBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of tools ({@code columnCount} a row): icon, name and, where the tool has a badge count
 * ({@link BehaviorTrackManager#getCount}), the count. In edit state each tool shows whether it is on
 * the home tools, and a tap asks the listener to add or remove it; otherwise a tap opens it.
 */
public class LSB2BToolsCustomMenuLayout extends LinearLayout {

    /**
     * isItemEnabled is consulted twice: once for the cell's enabled look at build time and again
     * on each tap.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, LSB2BToolsBaseModel item);

        default boolean isItemEnabled(LSB2BToolsBaseModel item) {
            return true;
        }

        /** Edit state: adds or removes the tool; true when the change was made. */
        default boolean onMenuItemSelect(LSB2BToolsBaseModel item) {
            return false;
        }
    }

    private final List<LSB2BToolsBaseModel> items = new ArrayList<>();
    /**
     * Four columns by default; the setter clamps the value to at least 1, so the modulo in render
     * never divides by zero.
     */
    private int columnCount = 4;
    /**
     * Pixel width and height for each icon; 0 or less falls back to wrap content.
     */
    private int iconSize;
    private boolean editState;
    /**
     * When true, edit state shows no mark, and taps open the tool instead of selecting it.
     */
    private boolean entrance;
    /**
     * When false, unselected tools show a disabled + mark. Only the mark's look changes; the tap
     * still reaches onMenuItemSelect.
     */
    private boolean addEnabled = true;
    private OnMenuItemClickListener listener;

    public LSB2BToolsCustomMenuLayout(Context context) {
        this(context, null);
    }

    public LSB2BToolsCustomMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    public void setEntrance(boolean entrance) {
        this.entrance = entrance;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public List<LSB2BToolsBaseModel> getItems() {
        return items;
    }

    public void setItems(List<LSB2BToolsBaseModel> list, int iconSize) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.iconSize = iconSize;
        render();
    }

    private void render() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every multiple of columnCount. With 4 columns, items 0, 4 and 8
            // open rows, so 9 items give rows of 4, 4 and 1. Since weights share each row's width,
            // a lone last cell fills its whole row.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // row is never null here, because index 0 always opens a row.
            row.addView(cell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View cell(final LSB2BToolsBaseModel item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        int size = iconSize > 0 ? iconSize : LayoutParams.WRAP_CONTENT;
        cell.addView(icon, new LayoutParams(size, size));
        // A positive local resource wins over the remote image; with neither, the icon stays
        // empty.
        if (item.getLocalImageRes() > 0) {
            icon.setImageResource(item.getLocalImageRes());
        } else if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(getContext()).load(item.getImage()).into(icon);
        }
        TextView name = new TextView(getContext());
        name.setText(item.getText());
        cell.addView(name);
        // A null name skips the count lookup and shows no badge. Counts above 99 show as 99+, so
        // 150 becomes 99+.
        int count = item.getText() == null ? 0 : BehaviorTrackManager.getInstance().getCount(item.getText());
        if (count > 0) {
            TextView badge = new TextView(getContext());
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            cell.addView(badge);
        }
        if (editState && !entrance) {
            TextView mark = new TextView(getContext());
            mark.setText(item.isSelected() ? "-" : "+");
            mark.setEnabled(item.isSelected() || addEnabled);
            cell.addView(mark);
        }
        cell.setEnabled(listener == null || listener.isItemEnabled(item));
        cell.setOnClickListener(v -> {
            if (listener == null || !listener.isItemEnabled(item)) {
                return;
            }
            if (editState && !entrance) {
                // Only a true return rebuilds, so the marks reflect the new selection; on false
                // the views stay as they are.
                if (listener.onMenuItemSelect(item)) {
                    render();
                }
            } else {
                listener.onMenuItemClick(v, item);
            }
        });
        return cell;
    }
}
