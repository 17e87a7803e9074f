/*
 * A generic article list view whose three constructors all end in the three-argument
 * BBSRecyclerView constructor, following the usual Android view constructor chain for creation
 * from code or from XML.
 */
package com.daldenia.app.maintab.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.daldenia.app.maintab.R;
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView;

/**
 * This view only supplies its own layout resource. All other behavior comes from BBSRecyclerView.
 */
public class MainPortalArticleRecyclerView<T> extends BBSRecyclerView<T> {

    @Override
    public int getLayoutId() {
        return R.layout.main_portal_article_recyclerview_layout;
    }

    public MainPortalArticleRecyclerView(Context context) {
        this(context, null);
    }

    public MainPortalArticleRecyclerView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public MainPortalArticleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
