package com.quarinex.component.view.titlebar;

import android.view.View;
import android.view.ViewGroup;

/**
 * One action on the right of a TitleBarLayout: the view it shows and what a tap does.
 */
public abstract class BaseTitleBarAction {

    public abstract View getActionView(ViewGroup parent);

    /** The size of the action view; wrap content and the title bar's height by default. */
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public abstract void performAction(View view);
}
