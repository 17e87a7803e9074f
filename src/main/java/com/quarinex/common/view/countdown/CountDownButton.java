/*
 * start() saves the current text, disables the view and runs a CountDownTimer that writes the
 * remaining seconds as the text each second; onFinish or cancel() restore the saved text and
 * re-enable it. A non-null timer means a countdown is running. The optional listener is told each
 * tick and the finish.
 */
package com.quarinex.common.view.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get code" button: start() disables it and counts down the seconds in its text, then
 * restores the text and enables it again.
 */
public class CountDownButton extends AppCompatTextView {

    /** Told each second and at the end of a countdown. */
    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static final long DEFAULT_MILLIS = 60_000L;

    private long countDownMillis = DEFAULT_MILLIS;
    private CountDownTimer timer;
    private CharSequence normalText;
    private OnCountDownListener countDownListener;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownListener(OnCountDownListener listener) {
        this.countDownListener = listener;
    }

    /**
     * Takes effect on the next start(); a running countdown keeps its length.
     */
    public void setCountDownMillis(long millis) {
        this.countDownMillis = millis;
    }

    public boolean isCounting() {
        return timer != null;
    }

    public void start() {
        // Stops any running countdown first and restores its text, so the normalText saved next is
        // the button label, not a seconds value.
        cancel();
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 59,400 ms shows 59s.
                setText((millisUntilFinished / 1000) + "s");
                if (countDownListener != null) {
                    countDownListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared first, so isCounting() is already false when the listener runs.
                timer = null;
                setText(normalText);
                setEnabled(true);
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it no longer updates a detached view; unlike cancel(), this leaves
        // the text and enabled state as they are.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
