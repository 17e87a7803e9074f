/*
 * Holds up to six typed digits in a buffer and shows one filled or hollow circle per position.
 * setKeyboardView connects a NumberKeyboardView, whose key presses change the buffer. Each change
 * redraws the circles and reports the new digit string to the OnPasswordChangedListener.
 * clearPassword empties the buffer and redraws, but does not notify the listener.
 */
package com.quarinex.pos.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a six-digit pay password as dots; the digits come from a {@link NumberKeyboardView},
 * and every change is reported with the digits typed so far.
 */
public class PayPasswordView extends TextView {

    private static final int LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private OnPasswordChangedListener listener;

    public PayPasswordView(Context context) {
        this(context, null);
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws six hollow circles straight away, so an empty field still shows its length.
        render();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void setKeyboardView(NumberKeyboardView keyboardView) {
        // Replaces any listener the keyboard already had, so one keyboard drives only the last
        // view passed to this method.
        keyboardView.setOnKeyListener(new NumberKeyboardView.OnKeyListener() {
            @Override
            public void onNumber(String number) {
                // Digits after the sixth are ignored without a callback. With "12345" typed, a tap
                // on 6 gives "123456" and reports it, and a further 7 changes nothing.
                if (password.length() < LENGTH) {
                    password.append(number);
                    changed();
                }
            }

            @Override
            public void onDelete() {
                // Delete on an empty buffer is ignored, so the listener only hears real changes.
                if (password.length() > 0) {
                    password.deleteCharAt(password.length() - 1);
                    changed();
                }
            }
        });
    }

    public void clearPassword() {
        password.setLength(0);
        render();
    }

    public String getPassword() {
        return password.toString();
    }

    private void changed() {
        render();
        if (listener != null) {
            listener.onPasswordChanged(password.toString());
        }
    }

    private void render() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // Positions below the current length are filled. With three digits typed, this shows
            // three filled circles followed by three hollow ones.
            shown.append(i < password.length() ? "●" : "○");
        }
        setText(shown);
    }
}
