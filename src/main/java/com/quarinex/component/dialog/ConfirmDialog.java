/*
 * Every factory goes through newConfirmCancelDialog, which puts the texts both in fields and in
 * the arguments Bundle but keeps the listeners only in fields. onCreateDialog reads the texts back
 * from the arguments. When the system recreates the fragment, the texts therefore survive, but the
 * listeners are null and each button simply closes the dialog. The one-button factories pass a
 * null negative text, so no negative button is added.
 */
package com.quarinex.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with one or two buttons, each with its own click listener (null: the button
 * only closes the dialog).
 */
public class ConfirmDialog extends KidDialogFragment {

    private String title;
    private String message;
    private String positiveText;
    /**
     * Held in memory only; it is lost if the fragment is recreated.
     */
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Only this factory can set a title; every other factory passes null, which leaves the title
     * bar out.
     */
    public static ConfirmDialog newConfirmCancelDialog(String title, String message,
                                                       String positiveText, DialogInterface.OnClickListener positiveListener,
                                                       String negativeText, DialogInterface.OnClickListener negativeListener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        dialog.positiveListener = positiveListener;
        dialog.negativeText = negativeText;
        dialog.negativeListener = negativeListener;
        // These keys must match the ones onCreateDialog reads, or the texts are lost when the
        // dialog is rebuilt.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positiveText", positiveText);
        args.putString("negativeText", negativeText);
        dialog.setArguments(args);
        return dialog;
    }

    /** Two buttons: positive, then negative. */
    public static ConfirmDialog create(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                       String negativeText, DialogInterface.OnClickListener negativeListener) {
        // This gives a dialog with no title and two buttons when negativeText is non-empty.
        return newConfirmCancelDialog(null, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /**
     * Same as create.
     */
    public static ConfirmDialog newTwoButtonInstance(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                                     String negativeText, DialogInterface.OnClickListener negativeListener) {
        return create(message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /**
     * Same as create.
     */
    public static ConfirmDialog newInstanceWithCancel(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                                                      String negativeText, DialogInterface.OnClickListener negativeListener) {
        return create(message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** One button. */
    public static ConfirmDialog newInstance(String message, String buttonText, DialogInterface.OnClickListener listener) {
        // A null negative text means onCreateDialog adds no second button.
        return newConfirmCancelDialog(null, message, buttonText, listener, null, null);
    }

    public static ConfirmDialog newOneButtonInstance(String message, String buttonText, DialogInterface.OnClickListener listener) {
        // Same as newInstance.
        return newInstance(message, buttonText, listener);
    }

    public static ConfirmDialog newSingleButtonDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
        // Same as newInstance.
        return newInstance(message, buttonText, listener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // When arguments exist they replace the fields, so the texts are the same after
        // recreation. With no arguments the fields are used as they stand.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            positiveText = args.getString("positiveText");
            negativeText = args.getString("negativeText");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The positive button is always present; a null or empty text falls back to "确定".
        builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, positiveListener);
        // Without a negative text there is no negative button, even when a negativeListener was
        // given.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
