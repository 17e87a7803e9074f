/*
 * Wraps RecyclerView so that starting a touch on one row slides shut any swiped DelView in the
 * other rows. Before the normal intercept logic runs, a finger-down event is used to close those
 * rows. Scrolling and clicks are then handled exactly as in a plain RecyclerView.
 */
package com.quarinex.pos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The goods list of the return cart: a touch on another row slides any open {@link DelView}
 * row back shut.
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the finger-down starts the sweep. The row under the finger keeps its DelView open;
        // when the touch lands between rows, touched is null and every row is closed.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched) {
                    closeDelViews(child);
                }
            }
        }
        // The result of the normal intercept logic is returned unchanged, so closing rows never
        // consumes the touch.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Searches the row's view tree depth first and stops at each DelView it finds, without looking
     * inside it.
     */
    private void closeDelViews(View view) {
        if (view instanceof DelView) {
            ((DelView) view).close();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeDelViews(group.getChildAt(i));
            }
        }
    }
}
