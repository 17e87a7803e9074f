/*
 * Lays out child tags left to right and starts a new line when the next tag would pass the
 * available width. setData rebuilds the children as padded TextViews from a list of FlowLayoutDate
 * items. onMeasure and onLayout walk the children with the same wrap rule, so both passes put
 * every tag on the same line; any change to the rule has to be made in both.
 */
package com.quarinex.pos.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out left to right, wrapping to the next line when a line is full; each tag is a
 * text on the set background drawable.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Immutable state for one tag; setData copies each field onto a new TextView.
     */
    public static class FlowLayoutDate {
        public final String text;
        public final boolean enabled;
        public final boolean selected;

        public FlowLayoutDate(String text, boolean enabled, boolean selected) {
            this.text = text;
            this.enabled = enabled;
            this.selected = selected;
        }
    }

    private Drawable drawable;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setData(List<FlowLayoutDate> data, OnClickListener listener) {
        // Clears the old tags first, so each call replaces the whole set rather than appending to
        // it.
        removeAllViews();
        for (FlowLayoutDate item : data) {
            TextView tag = new TextView(getContext());
            tag.setText(item.text);
            tag.setEnabled(item.enabled);
            tag.setSelected(item.selected);
            // These padding values are pixels, because View.setPadding takes pixels and no density
            // conversion is applied.
            tag.setPadding(12, 6, 12, 6);
            // Each tag gets its own drawable from the constant state, so a press or selected state
            // on one tag does not show on the others; with no drawable set, tags keep the default
            // background.
            if (drawable != null && drawable.getConstantState() != null) {
                tag.setBackground(drawable.getConstantState().newDrawable());
            }
            if (listener != null) {
                tag.setOnClickListener(listener);
            }
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every tag stays on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test stops an empty line from being emitted; a tag wider than the whole
            // row sits alone on its line. Example: with maxWidth 100 and tag widths 60, 50, 30,
            // the 50 wraps to line two and the 30 joins it (x = 80), so the measured width is 80.
            if (x + child.getMeasuredWidth() > maxWidth && x > 0) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is every finished line plus the current line's tallest tag.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width the parent actually granted, and the same wrap test as onMeasure, so the
        // lines match the measured height.
        int maxWidth = r - l;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
