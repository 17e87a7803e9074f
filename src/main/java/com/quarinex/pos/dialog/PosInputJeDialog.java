/*
 * Builds a PosInputDialog with decimal input from a title, hint, optional filter and callback. The
 * title, hint and "point" type go into the arguments, while the callback and filter are set
 * directly on the dialog. newInstance is the Builder call with no filter.
 */
package com.quarinex.pos.dialog;

import android.os.Bundle;
import android.text.InputFilter;

import input.InputCallback;

/**
 * Amount (金额) input: a decimal field; confirm hands the text to the callback.
 */
public class PosInputJeDialog extends PosInputDialog {

    public static PosInputJeDialog newInstance(String title, String hint, InputCallback callback) {
        return new Builder().setTitle(title).setHint(hint).setCallback(callback).build();
    }

    public static class Builder {
        private String title;
        private String hint;
        private InputFilter inputFilter;
        private InputCallback callback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputFilter(InputFilter inputFilter) {
            this.inputFilter = inputFilter;
            return this;
        }

        public Builder setCallback(InputCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Fields never set stay null. A null title or hint leaves that text empty, and a null
         * filter sets no filter.
         */
        public PosInputJeDialog build() {
            PosInputJeDialog dialog = new PosInputJeDialog();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", hint);
            // "point" makes the base dialog accept a decimal number.
            args.putString("type", "point");
            dialog.setArguments(args);
            dialog.setListener(callback);
            dialog.setInputFilter(inputFilter);
            return dialog;
        }
    }
}
