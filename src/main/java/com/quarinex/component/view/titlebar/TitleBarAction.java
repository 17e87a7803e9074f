/*
 * Each action holds either text or an icon resource, chosen by the constructor used. getActionView
 * builds a fresh plain view on every call, and subclasses still supply performAction.
 */
package com.quarinex.component.view.titlebar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A title bar action showing a text (a TextView) or an icon (an ImageView).
 */
public abstract class TitleBarAction extends BaseTitleBarAction {

    private final String text;
    private final int drawableRes;

    public TitleBarAction(String text) {
        this.text = text;
        this.drawableRes = 0;
    }

    public TitleBarAction(int drawableRes) {
        this.text = null;
        this.drawableRes = drawableRes;
    }

    public String getText() {
        return text;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    @Override
    public View getActionView(ViewGroup parent) {
        // Text wins: an action built with text always gets a white, centred TextView.
        if (text != null) {
            TextView textView = new TextView(parent.getContext());
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // An action built with null text reaches here with resource 0 and gets an empty ImageView.
        if (drawableRes != 0) {
            imageView.setImageResource(drawableRes);
        }
        return imageView;
    }
}
