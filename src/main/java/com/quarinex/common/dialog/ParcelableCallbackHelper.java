package com.quarinex.common.dialog;

import android.os.Parcel;

/**
 * Parcelable methods for a callback handed to a dialog in its arguments: nothing is written, the
 * callback object itself is what the dialog gets back.
 */
public final class ParcelableCallbackHelper {

    private ParcelableCallbackHelper() {
    }

    public static int describeContents(Object callback) {
        return 0;
    }

    public static void writeToParcel(Object callback, Parcel dest, int flags) {
    }
}
