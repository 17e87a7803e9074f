/*
 * Keeps the tab models, a row of text views built from them, and the selected position. The
 * position starts at -1 and is reset whenever setItems rebuilds. User taps go through onTabClick,
 * which fires the listener callbacks around setTabPosition. Direct setTabPosition calls only
 * restyle the tabs and fire no callback. With no listener, a tap just moves the selection.
 */
package com.quarinex.tool.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.tool.model.LSB2BToolsTabItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs, one a tools group. A tap selects the tab (or reselects it) and tells
 * the listener; {@link #setTabPosition} only moves the selection, as the list scrolls.
 */
public class LSB2BToolsTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(LSB2BToolsTabItemModel item, int position);

        void onTabUnselected(LSB2BToolsTabItemModel item, int position);

        void onTabReselected(LSB2BToolsTabItemModel item, int position);
    }

    private final LinearLayout row;
    private final List<LSB2BToolsTabItemModel> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * -1 means no tab is selected, as after an empty or null list.
     */
    private int selected = -1;

    public LSB2BToolsTabLayout(Context context) {
        this(context, null);
    }

    public LSB2BToolsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<LSB2BToolsTabItemModel> list) {
        items.clear();
        row.removeAllViews();
        // Reset before rebuilding so that the setTabPosition(0) below is not skipped as a repeat
        // of the old selection. For an empty list, the position stays -1.
        selected = -1;
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i).getTitle());
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(v -> onTabClick(position));
            row.addView(tab);
        }
        // Selects the first tab without calling the listener.
        setTabPosition(0);
    }

    private void onTabClick(int position) {
        if (listener == null) {
            setTabPosition(position);
            return;
        }
        // A reselect fires only onTabReselected; setTabPosition would ignore the same position
        // anyway.
        if (position == selected) {
            listener.onTabReselected(items.get(position), position);
            return;
        }
        // The order is unselected for the old tab, then the restyle, then selected for the new
        // tab. Moving from 1 to 3 gives unselected(1), then selected(3).
        if (selected >= 0) {
            listener.onTabUnselected(items.get(selected), selected);
        }
        setTabPosition(position);
        listener.onTabSelected(items.get(position), position);
    }

    /** Marks tab {@code position} selected; a position outside the tabs is ignored. */
    public void setTabPosition(int position) {
        if (position < 0 || position >= items.size() || position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tab = (TextView) row.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public int getSelectedTabPosition() {
        return selected;
    }
}
