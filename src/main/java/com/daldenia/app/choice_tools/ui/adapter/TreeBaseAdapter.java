/*
 * Base adapter for TreeNodeModel rows that turns off load-more and the hint footer. It maps view
 * type 0 to the check-item layout and gives rows flagged as footers view type 99 with a footer
 * layout. Subclasses read two pixel paddings that are computed once for each adapter instance.
 */
package com.daldenia.app.choice_tools.ui.adapter;

import android.content.Context;

import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter;
import com.daldenia.app.choice_tools.R;
import com.daldenia.app.choice_tools.model.TreeNodeModel;

import com.quarinex.component.util.DensityUtil;

import org.jetbrains.annotations.Nullable;

public abstract class TreeBaseAdapter extends JPRecyclerViewLoadMoreAdapter<TreeNodeModel> {

    public final int getPaddingDef() {
        return paddingDef;
    }

    public final int getPadding() {
        return padding;
    }

    /**
     * Chosen apart from 0 so that footer rows never share the check-item layout.
     */
    private final int footerViewType = 99;

    private final int paddingDef = DensityUtil.dp2px(24.0F);
    private final int padding = DensityUtil.dp2px(50.0F);

    public TreeBaseAdapter(@Nullable Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // View types other than 0 and 99 fall back to the base class layout.
        if (viewType == 0) {
            return R.layout.choice_tools_item_check_layout;
        } else if (viewType == footerViewType) {
            return R.layout.footer_item_layout;
        }
        return super.getItemLayoutId(viewType);
    }


    @Override
    public boolean needLoadMore() {
        return false;
    }

    @Override
    public boolean showFooterViewOfHint() {
        return false;
    }

    @Override
    public int getRealItemViewType(int position) {
        // viewType starts as the position, but that value is never returned: footer rows yield 99
        // and other rows return the base type directly.
        int viewType = position;
        if (getData().get(position).isFooter()) {
            viewType = footerViewType;
        } else {
            return super.getRealItemViewType(position);
        }
        return viewType;
    }
}
