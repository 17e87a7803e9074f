/*
 * A FrameLayout that judges whether the soft keyboard is shown by comparing the cached screen
 * height with the bottom of the window's visible frame on each global layout pass. The inner
 * listener writes keyboardActive and keyboardHeight back into this view and forwards every result
 * to the KeyboardListener. It is registered in the constructor, re-registered on attach and
 * removed on detach. The context must be an Activity, because the visible frame is read through
 * its window.
 */
package com.daldenia.component.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;

public class KeyboardLayout extends FrameLayout {

    private boolean keyboardActive = false;
    private int keyboardHeight = 0;
    private KeyboardListener keyboardListener;
    /**
     * Created along with the view and never replaced, so the same object is added and removed on
     * every attach cycle.
     */
    private KeyboardLayoutListener layoutListener = new KeyboardLayoutListener();

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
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
            // The constructor's registration is merged into this observer on attach; drop it so only one remains.
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (layoutListener != null) {
            // Stops layout callbacks while the view is off the window; onAttachedToWindow adds the
            // listener back.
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
            // Any positive value counts as cached. Because the field is public, it can be preset
            // to skip the ScreenUtils lookup.
            if (screenHeight > 0) {
                return screenHeight;
            }
            screenHeight = ScreenUtils.getScreenHeight();
            return screenHeight;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = resolveScreenHeight();
            //计算差
            int heightDifference = screenHeight - r.bottom;

            boolean isActive = false;
            // Example: with a screen of 2000 and r.bottom of 1200, the difference is 800, which is
            // above 2000/4 = 500, so the keyboard counts as shown with height 800. With r.bottom
            // of 1900 the difference is 100, so it does not. Using the absolute value means a
            // negative difference larger than a quarter also counts.
            if (Math.abs(heightDifference) > screenHeight / 4) {
                isActive = true;
                // Set only when active, so after the keyboard hides, getKeyboardHeight still
                // returns the last height that was shown.
                keyboardHeight = heightDifference;
            }
            keyboardActive = isActive;
            if (keyboardListener != null) {
                // Fires on every layout pass, not only when the state changes, and receives the
                // raw difference even when inactive.
                keyboardListener.onKeyboardStateChanged(isActive, screenHeight, heightDifference);
            }
        }
    }

}
