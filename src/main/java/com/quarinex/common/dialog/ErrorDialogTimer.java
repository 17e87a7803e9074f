/*
 * Auto-dismisses an error dialog after a delay. Once its fragment and view are set,
 * startAutoDismiss runs a CountDownTimer, and when the timer finishes it asks the view to hide the
 * error dialog. It registers itself as the dialog's second listener, so dismissing the dialog by
 * any means cancels the pending countdown.
 */
package com.quarinex.common.dialog;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.quarinex.component.base.DialogView;

public class ErrorDialogTimer implements DialogEventListener {

    private BaseDialogFragment dialogFragment;
    private DialogView dialogView;
    private CountDownTimer countDownTimer;

    public void startAutoDismiss(final long millisInFuture, long countDownInterval) {
        // Does nothing until both setters have run, or when the view has auto-dismiss turned off.
        if (dialogFragment == null || dialogView == null) {
            return;
        }

        if (!dialogView.isAutoDismissErrorDialog()) {
            return;
        }

        // Any earlier countdown is cancelled before the type check, so a restart never leaves two
        // timers running.
        cancelCountDown();

        if (!(dialogFragment instanceof BaseErrorDialog)) {
            return;
        }

        ((BaseErrorDialog) dialogFragment).setListener2(this);

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (dialogView != null) {
                    dialogView.hideErrorDialog();
                }
            }
        };
        countDownTimer.start();
    }


    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so a later cancel or dismissal does nothing.
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cancelCountDown();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public void setDialogFragment(BaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void setDialogView(DialogView dialogView) {
        this.dialogView = dialogView;
    }
}
