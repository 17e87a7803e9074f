package com.daldenia.component.ui.view.bbsview;

import android.content.Context;
import android.util.AttributeSet;

/** The list view with pull-to-refresh, load-more and an empty state (all in AbsBBSRecyclerView). */
public class BBSRecyclerView<T> extends AbsBBSRecyclerView<T> {

    public BBSRecyclerView(Context context) {
        this(context, null);
    }

    public BBSRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBSRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
