/*
 * FrameLayout that switches between its content children and three state views it adds in its
 * constructor: a centred ProgressBar and two full-size TextView hints. Every switch goes through
 * show, which walks all children and makes only the chosen one visible. The retry listener is
 * looked up when the error hint is tapped, so setOnRetryClickListener may be called at any time.
 */
package com.quarinex.basic.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its content (its children) or, instead, a loading spinner, an empty hint or an error
 * hint that retries on tap. T is the kind of data the content shows.
 */
public class StateLayout<T> extends FrameLayout implements StateLayoutView {

    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView errorView;
    private OnClickListener retryListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = hint(context, "暂时没有内容哦~");
        errorView = hint(context, "加载失败，点击重试");
        errorView.setOnClickListener(v -> {
            // With no listener set, a tap on the error hint does nothing.
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in the content state. Children added after the constructor, such as those
        // inflated from XML, keep their own visibility until the next switch.
        show(null);
    }

    private static TextView hint(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Shows the given state view, or the content when null. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            // Any child that is not one of the three state views counts as content. For example,
            // show(emptyView) makes the empty hint VISIBLE and the spinner, the error hint and all
            // content GONE.
            child.setVisibility(isState ? (child == state ? VISIBLE : GONE) : (state == null ? VISIBLE : GONE));
        }
    }

    @Override
    public void showContentView() {
        show(null);
    }

    @Override
    public void showLoadingView() {
        show(loadingView);
    }

    @Override
    public void showEmptyView() {
        show(emptyView);
    }

    @Override
    public void showErrorView() {
        show(errorView);
    }

    @Override
    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }
}
