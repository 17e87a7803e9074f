package com.quarinex.pos.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its delete button. {@link #close()} slides it back;
 * a row with {@code setEnable(false)} does not slide.
 */
public class DelView extends HorizontalScrollView {

    private boolean enable = true;

    public DelView(Context context) {
        this(context, null);
    }

    public DelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            close();
        }
    }

    public void close() {
        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enable && super.onTouchEvent(ev);
    }
}
