/*
 * A LinearLayout that detects the soft keyboard by measuring how far the window's visible frame
 * ends above the cached screen height, checked on every global layout pass. The inner listener
 * stores the result in keyboardActive and keyboardHeight and passes it on to any KeyboardListener.
 * Registration happens in the constructor, is refreshed on attach and is dropped on detach. The
 * context has to be an Activity, because the listener casts it to reach the window.
 */
package com.daldenia.component.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;

public class KeyboardLinearLayout extends LinearLayout {

    private boolean keyboardActive = false;
    private int keyboardHeight = 0;
    private KeyboardListener keyboardListener;
    private KeyboardLayoutListener layoutListener = new KeyboardLayoutListener();

    public KeyboardLinearLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public boolean isKeyboardActive() {
        return keyboardActive;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutListener != null) {
            // Removing before adding ensures the listener is registered only once, even though the
            // constructor already added it.
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDetachedFromWindow();
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean active, int allHeight, int keyboardHeight);
    }

    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public int screenHeight = 0;//屏幕高度;

        private KeyboardLayoutListener() {
        }

        // 屏幕高度只取一次并缓存
        private int resolveScreenHeight() {
            // The screen height is looked up once and reused on later passes; a positive preset
            // value in the public field is used as is.
            if (screenHeight > 0) {
                return screenHeight;
            }
            screenHeight = ScreenUtils.getScreenHeight();
            return screenHeight;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r 包含着显示在屏幕view的坐标。
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = resolveScreenHeight();
            //计算差
            int heightDifference = screenHeight - r.bottom;

            boolean isActive = false;
            // Example: with a screen of 1600 and r.bottom of 1000, the gap is 600, which is over
            // 1600/4 = 400, so the keyboard is active; with a gap of 80 it is not. The comparison
            // uses the absolute value of the gap.
            if (Math.abs(heightDifference) > screenHeight / 4) {
                isActive = true;
                // Left unchanged when inactive, so it keeps the last detected height.
                keyboardHeight = heightDifference;
            }
            keyboardActive = isActive;
            if (keyboardListener != null) {
                // Fires on every layout pass and passes the raw gap even when the keyboard is
                // judged hidden.
                keyboardListener.onKeyboardStateChanged(isActive, screenHeight, heightDifference);
            }
        }
    }

}
