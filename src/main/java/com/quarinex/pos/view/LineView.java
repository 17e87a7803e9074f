/*
 * Builds a horizontal row of two TextViews, a label followed by a value, both created in code. The
 * setDate overloads chain together: each one sets the texts and label width, then optionally
 * applies a colour and a typeface to the value. Because the row is often reused, any colour or
 * typeface set earlier stays until it is set again.
 */
package com.quarinex.pos.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One "label: value" row of a goods or batch item. A label width (dp) lines the values up; the
 * value may be given a text style and a colour.
 */
public class LineView extends LinearLayout {

    private final TextView labelView;
    private final TextView valueView;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        valueView = new TextView(context);
        // The label is added first; setDate depends on it already having LinearLayout LayoutParams
        // to cast and resize.
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDate(CharSequence label, CharSequence value) {
        setDate(label, value, 0);
    }

    public void setDate(CharSequence label, CharSequence value, int labelWidthDp) {
        labelView.setText(label);
        valueView.setText(value);
        LayoutParams params = (LayoutParams) labelView.getLayoutParams();
        // A positive dp width is converted to pixels, so 80 dp on a 2.0-density screen gives 160
        // px. A width of zero or less returns the label to WRAP_CONTENT.
        params.width = labelWidthDp > 0
                ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelWidthDp, getResources().getDisplayMetrics())
                : LayoutParams.WRAP_CONTENT;
        // Setting the params again makes the label pick up the new width.
        labelView.setLayoutParams(params);
    }

    public void setDate(CharSequence label, CharSequence value, int labelWidthDp, int valueColorRes) {
        setDate(label, value, labelWidthDp);
        // A colour resource of 0 leaves the value's current colour unchanged, including any colour
        // left by an earlier call.
        if (valueColorRes != 0) {
            valueView.setTextColor(ContextCompat.getColor(getContext(), valueColorRes));
        }
    }

    public void setDate(CharSequence label, CharSequence value, int labelWidthDp, int valueStyle, int valueColorRes) {
        setDate(label, value, labelWidthDp, valueColorRes);
        // The style is applied on every call, so passing Typeface.NORMAL (0) clears a bold style
        // set earlier.
        valueView.setTypeface(Typeface.defaultFromStyle(valueStyle));
    }

    public CharSequence getValue() {
        return valueView.getText();
    }
}
