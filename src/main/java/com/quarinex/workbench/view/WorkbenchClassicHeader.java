/*
 * A pull-to-refresh header that keeps the stock classic behaviour, but hides itself when a refresh
 * finishes or the layout is idle and shows itself again in any other state.
 */
package com.quarinex.workbench.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class WorkbenchClassicHeader extends ClassicsHeader {
    public WorkbenchClassicHeader(Context context) {
        super(context);
    }

    public WorkbenchClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        switch (newState) {
            // Both states set GONE, so the header also takes no layout space until a later state
            // makes it visible again.
            case RefreshFinish:
            case None:
                getView().setVisibility(GONE);
                break;
            default:
                if (getView().getVisibility() == GONE)
                    getView().setVisibility(VISIBLE);
                break;
        }
    }
}
