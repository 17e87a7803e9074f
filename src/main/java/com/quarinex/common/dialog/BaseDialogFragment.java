/*
 * Base dialog fragment whose dismiss never throws once state is saved, and whose window is
 * centered on every start and set to 86% of the device screen width while keeping its existing
 * height. onStart runs ensureResources, then the superclass start, then the sizing. The sizing is
 * skipped while the dialog or its window is still null.
 */
package com.quarinex.common.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quarinex.component.dialog.KidDialogFragment;

public class BaseDialogFragment extends KidDialogFragment {
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    public void ensureResources() {
        getResources();
    }

    @Override
    public void onStart() {
        ensureResources();
        super.onStart();
        applyDialogWindow();
    }

    public void applyDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        centerDialogWindow(dialog, window);
    }

    public void centerDialogWindow(@NonNull Dialog dialog, @NonNull Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Dialog takes 86% of the screen width
        int width = (Resources.getSystem().getDisplayMetrics().widthPixels) * 86 / 100;
        layoutParams.width = width;
        window.setLayout(layoutParams.width, layoutParams.height);
    }
}
