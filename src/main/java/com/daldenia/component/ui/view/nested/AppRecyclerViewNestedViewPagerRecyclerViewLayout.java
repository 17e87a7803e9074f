package com.daldenia.component.ui.view.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer layout of a list whose last item is a pager of inner lists: it knows the inner list
 * of the page shown, and once the outer list can scroll no further down, the rest of a downward
 * scroll goes to that inner list.
 */
public class AppRecyclerViewNestedViewPagerRecyclerViewLayout extends FrameLayout {

    private View childLayout;
    private RecyclerView childRecyclerView;

    public AppRecyclerViewNestedViewPagerRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public AppRecyclerViewNestedViewPagerRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The nearest such layout above the fragment's view, or null. */
    public static AppRecyclerViewNestedViewPagerRecyclerViewLayout findParentLayout(Fragment fragment) {
        View view = fragment.getView();
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof AppRecyclerViewNestedViewPagerRecyclerViewLayout) {
                return (AppRecyclerViewNestedViewPagerRecyclerViewLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public void setChildRecyclerView(View childLayout, RecyclerView childRecyclerView) {
        this.childLayout = childLayout;
        this.childRecyclerView = childRecyclerView;
    }

    public RecyclerView getChildRecyclerView() {
        return childRecyclerView;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0 && childRecyclerView != null && target != childRecyclerView) {
            childRecyclerView.scrollBy(0, dyUnconsumed);
        }
    }
}
