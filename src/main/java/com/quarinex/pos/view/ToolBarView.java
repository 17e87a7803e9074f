/*
 * Builds a horizontal bar of five equal-width TextViews, each able to show a top icon over a
 * label. Screens get the slots through the getters and fill each one with setItem. Each
 * setXClickListener method attaches a handler to its slot. Slots stay blank, with no icon, text or
 * handler, until a screen sets them.
 */
package com.quarinex.pos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The POS screens' bottom tool bar: five buttons (function menu, salesman, gifts, cancel,
 * settle), each an icon over a label set by {@link #setItem}.
 */
public class ToolBarView extends LinearLayout {

    private final TextView tvOne;
    private final TextView tvTwo;
    private final TextView tvThree;
    private final TextView tvFour;
    private final TextView tvFive;

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The slots are added in this order, so tvOne is the leftmost and tvFive the rightmost.
        tvOne = addItem();
        tvTwo = addItem();
        tvThree = addItem();
        tvFour = addItem();
        tvFive = addItem();
    }

    private TextView addItem() {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 splits the bar's width equally among the five slots.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    /**
     * The item should be one of the getTv* views. The icon is drawn above the text. A drawableRes
     * of 0 removes the icon, while colorRes must be a valid colour resource, because
     * ContextCompat.getColor resolves it.
     */
    public void setItem(int drawableRes, TextView item, int colorRes, String text) {
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        item.setText(text);
    }

    public TextView getTvOne() {
        return tvOne;
    }

    public TextView getTvTwo() {
        return tvTwo;
    }

    public TextView getTvThree() {
        return tvThree;
    }

    public TextView getTvFour() {
        return tvFour;
    }

    public TextView getTvFive() {
        return tvFive;
    }

    public void setOneClickListener(View.OnClickListener listener) {
        tvOne.setOnClickListener(listener);
    }

    public void setTwoClickListener(View.OnClickListener listener) {
        tvTwo.setOnClickListener(listener);
    }

    public void setThreeClickListener(View.OnClickListener listener) {
        tvThree.setOnClickListener(listener);
    }

    /**
     * Despite its name, this attaches the handler to the fourth slot, just as the other setters do
     * for theirs.
     */
    public void setFourCarClickListener(View.OnClickListener listener) {
        tvFour.setOnClickListener(listener);
    }

    public void setFiveClickListener(View.OnClickListener listener) {
        tvFive.setOnClickListener(listener);
    }
}
