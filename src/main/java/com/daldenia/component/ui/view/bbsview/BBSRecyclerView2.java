package com.daldenia.component.ui.view.bbsview;

import android.content.Context;
import android.util.AttributeSet;

/** The list view whose subclasses may supply their own frame layout (getLayoutId); see AbsBBSRecyclerView. */
public class BBSRecyclerView2<T> extends AbsBBSRecyclerView<T> {

    public BBSRecyclerView2(Context context) {
        this(context, null);
    }

    public BBSRecyclerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBSRecyclerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
