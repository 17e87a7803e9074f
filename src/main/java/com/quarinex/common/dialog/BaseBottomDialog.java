package com.quarinex.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.ViewDataBinding;

import com.quarinex.basic.base.jetpack.JPBaseDialogFragment;

/**
 * A data-binding dialog at the bottom of the screen, as wide as the screen (and as tall, when
 * isFullScreen()).
 */
public abstract class BaseBottomDialog<B extends ViewDataBinding> extends JPBaseDialogFragment<B> {

    public boolean isFullScreen() {
        return false;
    }

    /** Whether the layout is inflated as a data binding (the dialogs here all are). */
    public boolean useDataBinding() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
