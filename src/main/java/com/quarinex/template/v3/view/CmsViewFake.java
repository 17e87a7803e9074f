package com.quarinex.template.v3.view;

import android.content.Context;
import android.view.View;

/**
 * The empty, zero-height view shown for a module type no registry knows.
 */
public class CmsViewFake extends View {

    public CmsViewFake(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
