package com.quarinex.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dialog's answer listener. It may be handed to the dialog in its arguments (as a Parcelable);
 * only the reference travels with the dialog, nothing is written to the parcel, so a dialog
 * recreated by the system finds its listener through KidDialogFragment.getDialogListener.
 */
public interface AppDialogCallback extends Parcelable {

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
    }
}
