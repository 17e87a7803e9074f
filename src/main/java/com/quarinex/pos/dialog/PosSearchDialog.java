package com.quarinex.pos.dialog;

import android.os.Bundle;

import input.InputCallback;

/**
 * Search input (scan or type a goods code or name); the text goes to the callback.
 */
public class PosSearchDialog extends PosInputDialog {

    public static PosSearchDialog newInstance(String title, String hint, InputCallback callback) {
        PosSearchDialog dialog = new PosSearchDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", hint);
        dialog.setArguments(args);
        dialog.setListener(callback);
        return dialog;
    }
}
