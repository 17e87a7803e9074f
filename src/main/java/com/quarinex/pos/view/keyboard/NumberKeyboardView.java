/*
 * Builds a three-column grid of key TextViews from KEYS and sends each tap to one OnKeyListener.
 * Digit keys call onNumber and the longer label calls onDelete. The blank cell gets no click
 * handler at all. The listener is looked up when a key is tapped, so it can be set or replaced
 * after the view is built.
 */
package com.quarinex.pos.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/** A 3x4 number pad (1-9, blank, 0, delete) that reports each key to its listener. */
public class NumberKeyboardView extends GridLayout {

    /**
     * Keys fill the grid row by row in this order, since the column count is set before they are
     * added.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    public interface OnKeyListener {
        void onNumber(String number);

        void onDelete();
    }

    private OnKeyListener keyListener;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (final String key : KEYS) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setPadding(0, 24, 0, 24);
            // The empty entry only keeps the grid aligned, so it gets no listener and taps on it
            // do nothing.
            if (!key.isEmpty()) {
                keyView.setOnClickListener(v -> {
                    if (keyListener == null) {
                        return;
                    }
                    // A single character means a digit; the only longer label is the delete key,
                    // which goes to onDelete.
                    if (key.length() == 1) {
                        keyListener.onNumber(key);
                    } else {
                        keyListener.onDelete();
                    }
                });
            }
            // Weighted row and column specs with a width of 0 share the grid's space equally
            // across the three columns.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(keyView, params);
        }
    }

    public void setOnKeyListener(OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
