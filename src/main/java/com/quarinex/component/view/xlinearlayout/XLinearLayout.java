/*
 * Shows an adapter's items as children of a LinearLayout, for short lists that do without view
 * recycling. setAdapter attaches the adapter to this layout, so the adapter's notifyDataSetChanged
 * calls refresh. Refresh reuses the existing child at each position and inflates a new row only
 * past the current child count. It then lets the adapter bind or swap each row, and finally trims
 * the children beyond the item count through the adapter's removeView.
 */
package com.quarinex.component.view.xlinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout whose rows come from an XLinearLayoutAdapter (for short lists inside
 * scrolling pages). Rows are reused by position; surplus rows are removed through the adapter.
 */
public class XLinearLayout<T> extends LinearLayout {

    private XLinearLayoutAdapter<T> adapter;

    public XLinearLayout(Context context) {
        this(context, null);
    }

    public XLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults to vertical; an android:orientation given in XML is left to LinearLayout.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public XLinearLayoutAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(XLinearLayoutAdapter<T> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        // Runs for a null adapter too, in which case every row is removed.
        refresh();
    }

    /** Rebuilds the rows from the adapter. */
    public void refresh() {
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Existing children are reused by position; a new row is inflated only for positions
            // at or past the current child count.
            View row = i < getChildCount() ? getChildAt(i) : null;
            if (row == null) {
                // attachToRoot is false, so the row gets this layout's params but is appended by
                // the explicit addView below.
                row = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
                addView(row);
            }
            // Shows the row again, since a reused row may have been hidden earlier.
            row.setVisibility(VISIBLE);
            // isLast is true only for position count - 1.
            View shown = adapter.getItemView(i, row, this, i == count - 1);
            // If the adapter returns a different view, it takes the place of the child at position
            // i.
            if (shown != null && shown != row) {
                removeViewAt(i);
                addView(shown, i);
            }
        }
        // Trims from the end: with 5 children and 3 items, child 4 and then child 3 are removed.
        while (getChildCount() > count) {
            View extra = getChildAt(getChildCount() - 1);
            adapter.removeView(extra, this);
            // The adapter's removeView may already have detached the view; it is removed here only
            // if it is still a child, so each pass shrinks the child count by one.
            if (extra.getParent() == this) {
                removeView(extra);
            }
        }
    }
}
