package com.quarinex.home.tools;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the home pick dialogs; {@code ui.dialog.DialogManager} keeps at most one of them on screen.
 */
public abstract class PickBaseDialog extends DialogFragment {
}
