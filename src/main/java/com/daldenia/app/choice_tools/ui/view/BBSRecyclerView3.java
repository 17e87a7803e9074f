/*
 * Custom view that keeps all behavior of BBSRecyclerView and changes only the layout id it
 * reports. The one- and two-argument constructors chain to the three-argument one with null
 * attributes and style 0.
 */
package com.daldenia.app.choice_tools.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daldenia.app.choice_tools.R;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;


/**
 * BBSRecyclerView variant whose only change is the ct_bbs_view_recycler_2 layout.
 */
public class BBSRecyclerView3<T> extends BBSRecyclerView<T> {

    public BBSRecyclerView3(Context context) {
        this(context,null);
    }

    public BBSRecyclerView3(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BBSRecyclerView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ct_bbs_view_recycler_2;
    }


}
