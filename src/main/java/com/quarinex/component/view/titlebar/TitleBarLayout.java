/*
 * Builds a fixed-height title bar entirely in code. The constructor adds three children to this
 * FrameLayout, each 48dp tall and aligned to the bottom: a back icon at the start edge, a
 * single-line centered title, and a horizontal row of actions at the end edge. Callers then set
 * the title, the back icon and its click listener, and add actions. Each added action is also kept
 * in a list in the same order as its view in the action row, so the count and the row views stay
 * in step while both change only through addAction, addActions and removeAllActions.
 */
package com.quarinex.component.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The page title bar: a back (navigation) button on the left, the title in the middle and the
 * actions on the right.
 */
public class TitleBarLayout extends FrameLayout {

    private final ImageView navigationView;
    private final TextView titleView;
    private final LinearLayout actionsLayout;
    /**
     * Holds actions in the order they were added, matching the children of actionsLayout;
     * removeAllActions clears both together.
     */
    private final List<BaseTitleBarAction> actions = new ArrayList<>();

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48dp in pixels. It is the height of all three children and the bar's minimum height, and
        // also the width of the square back button.
        int barHeight = dp(48);
        navigationView = new ImageView(context);
        navigationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Starts with AppCompat's back arrow, tinted white on the next line; setNavigationIcon
        // replaces it.
        navigationView.setImageDrawable(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        navigationView.setColorFilter(Color.WHITE);
        addView(navigationView, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // The width wraps the text and the title is centered across the whole bar's width,
        // independent of the back button and the action row.
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(titleView, titleParams);

        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(actionsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));
        // Keeps the bar at least one button high whatever its children show.
        setMinimumHeight(barHeight);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 48 at density 2.625 gives 126.0 + 0.5 = 126.5, which
        // truncates to 126 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }

    /** The back button's icon; null hides the button. */
    public void setNavigationIcon(Drawable icon) {
        navigationView.setImageDrawable(icon);
        // A null icon makes the button GONE, so it takes no space and cannot be clicked; any
        // non-null icon shows it again.
        navigationView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setNavigationIcon(int iconRes) {
        // Resource id 0 counts as no icon and hides the button, just as a null drawable does.
        setNavigationIcon(iconRes == 0 ? null : ContextCompat.getDrawable(getContext(), iconRes));
    }

    public void setNavigationVisible(boolean visible) {
        // Only the visibility changes; the current icon is kept, so showing the button again
        // brings back the same drawable.
        navigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isNavigationVisible() {
        return navigationView.getVisibility() == View.VISIBLE;
    }

    public View getNavigationView() {
        return navigationView;
    }

    public void addAction(final BaseTitleBarAction action) {
        if (action == null) {
            return;
        }
        // The action builds its own view; the action row is passed as the parent to inflate
        // against.
        final View view = action.getActionView(actionsLayout);
        // Replaces any click listener the action set on its view, so every click goes to
        // performAction with the clicked view.
        view.setOnClickListener(v -> action.performAction(v));
        ViewGroup.LayoutParams params = action.getLayoutParams();
        // Without params from the action, the view wraps its width and fills the bar's height.
        // Params the action supplies are turned into LinearLayout params from their width and
        // height.
        actionsLayout.addView(view, params == null
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(params));
        actions.add(action);
    }

    /**
     * A null list is ignored, and addAction skips any null entries.
     */
    public void addActions(List<? extends BaseTitleBarAction> actionList) {
        if (actionList != null) {
            for (BaseTitleBarAction action : actionList) {
                addAction(action);
            }
        }
    }

    public void removeAllActions() {
        actionsLayout.removeAllViews();
        actions.clear();
    }

    public int getActionCount() {
        return actions.size();
    }

    public View getActionView(int index) {
        // Reads the row's child directly, so an index outside 0..count-1 yields null instead of
        // throwing.
        return actionsLayout.getChildAt(index);
    }
}
