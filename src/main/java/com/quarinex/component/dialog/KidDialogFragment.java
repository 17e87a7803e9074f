package com.quarinex.component.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * The base of the app's dialogs.
 */
public class KidDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle();
    }

    /** Sets the dialog's style (setStyle) before it is created; none by default. */
    public void applyStyle() {
    }

    /**
     * The listener of the given type for a dialog: its parent fragment, else its target fragment,
     * else its activity, whichever implements the type first; null if none does.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T getDialogListener(Fragment dialog, Class<T> listenerClass) {
        if (dialog == null || listenerClass == null) {
            return null;
        }
        Fragment parent = dialog.getParentFragment();
        if (listenerClass.isInstance(parent)) {
            return (T) parent;
        }
        Fragment target = dialog.getTargetFragment();
        if (listenerClass.isInstance(target)) {
            return (T) target;
        }
        if (listenerClass.isInstance(dialog.getActivity())) {
            return (T) dialog.getActivity();
        }
        return null;
    }
}
