/*
 * Shows a one-line input dialog built from the pos_dialog_input layout. Title, hint, default text
 * and input type come from the arguments bundle, applied in onActivityCreated once the views
 * exist. The callback, input filter, cancel visibility and key/dismiss listener are plain fields
 * set by factories or setters. The confirm button hands the trimmed text to InputCallback.onInput,
 * and cancel calls onCancel. Subclasses may replace either click listener after calling
 * super.onActivityCreated.
 */
package com.quarinex.pos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.common.dialog.DialogEventListener;
import com.quarinex.pos.R;

import input.InputCallback;

/**
 * The POS one-line input dialog: a title, a field with the message as hint (and an optional
 * default text), "number" (digits) or "point" (decimal) input; confirm hands the text to the
 * callback, cancel tells it so; both close the dialog (confirm not where closeOnConfirm is off).
 */
public class PosInputDialog extends DialogFragment {

    /**
     * Views found in onCreateView. They are null until it runs, and subclasses use them from
     * onActivityCreated on.
     */
    protected TextView titleView;
    protected EditText inputView;
    protected TextView cancelButton;
    protected TextView confirmButton;
    protected View cancelLine;

    /**
     * Unlike the arguments, these fields are not saved, so a fragment the system recreates starts
     * with their defaults.
     */
    private InputCallback inputCallback;
    private DialogEventListener eventListener;
    private InputFilter filter;
    private boolean showCancel = true;
    /** Whether confirming closes the dialog (false: its caller closes it once the input is taken). */
    protected boolean closeOnConfirm = true;

    /**
     * All values except the callback go into the arguments, to be applied when the view is set up.
     */
    public static PosInputDialog newInstance(String title, String message, String defaultText, String type,
                                             InputCallback callback) {
        PosInputDialog dialog = new PosInputDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("default", defaultText);
        args.putString("type", type);
        dialog.setArguments(args);
        dialog.inputCallback = callback;
        return dialog;
    }

    /**
     * Like newInstance with no default text, plus a filter that replaces all of the field's input
     * filters.
     */
    public static PosInputDialog create(String title, String message, String type, InputFilter filter,
                                        InputCallback callback) {
        PosInputDialog dialog = newInstance(title, message, null, type, callback);
        dialog.filter = filter;
        return dialog;
    }

    /**
     * Read only in onActivityCreated, so it must be called before the dialog is shown.
     */
    public PosInputDialog setVisibleCancel(boolean visibleCancel) {
        this.showCancel = visibleCancel;
        return this;
    }

    public void setListener(InputCallback listener) {
        this.inputCallback = listener;
    }

    public void setInputFilter(InputFilter filter) {
        this.filter = filter;
    }

    public void setListener2(DialogEventListener listener) {
        this.eventListener = listener;
    }

    /** Keys go to the event listener, which may consume them. */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false when no event listener is set, so the dialog handles the key as usual.
        return eventListener != null && eventListener.onKey(dialog, keyCode, event);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (eventListener != null) {
            eventListener.onDismiss(dialog);
        }
    }

    /** Shows the dialog on the activity that {@code context} is. */
    public void show(Context context, String tag) {
        // Any other kind of context shows nothing, and no error is raised.
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pos_dialog_input, container, false);
        titleView = root.findViewById(R.id.tv_title);
        inputView = root.findViewById(R.id.et_input);
        cancelButton = root.findViewById(R.id.tv_cancel);
        confirmButton = root.findViewById(R.id.tv_confirm);
        cancelLine = root.findViewById(R.id.v_cancel_line);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // Routes every key the dialog window receives through onKey to the event listener.
            getDialog().setOnKeyListener(this::onKey);
        }
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments, the method returns before any click listener is set, so the
            // buttons do nothing.
            return;
        }
        titleView.setText(args.getString("title"));
        inputView.setHint(args.getString("message"));
        String defaultText = args.getString("default");
        if (!TextUtils.isEmpty(defaultText)) {
            inputView.setText(defaultText);
            // Puts the cursor after the default text so that typing appends to it.
            inputView.setSelection(defaultText.length());
        }
        String type = args.getString("type");
        // Any type other than "number" or "point", such as "text", keeps the input type set in the
        // layout.
        if ("number".equals(type)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("point".equals(type)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (filter != null) {
            inputView.setFilters(new InputFilter[]{filter});
        }
        // The divider is hidden along with the cancel button.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelLine.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(v -> {
            if (inputCallback != null) {
                inputCallback.onCancel();
            }
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved.
            dismissAllowingStateLoss();
        });
        confirmButton.setOnClickListener(v -> {
            if (inputCallback != null) {
                // Leading and trailing spaces are removed before the callback sees the text.
                inputCallback.onInput(inputView.getText().toString().trim());
            }
            if (closeOnConfirm) {
                dismissAllowingStateLoss();
            }
        });
    }
}
