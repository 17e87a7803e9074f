/*
 * Collects a numeric entry, up to three decimal places, for a product whose per-kilogram price,
 * barcode and title are shown above the input field. PosWeightInputBuilder packs the text options
 * into the fragment's arguments bundle and sets the callback and input filter directly on the
 * fragment. onCreateView inflates the layout and binds the public view fields. onActivityCreated
 * then fills those views from the bundle and wires the text watcher, the buttons and the delayed
 * keyboard request, so it depends on the views already being bound. The dialog-level key and
 * dismiss hooks read the cancelable flag and the optional dismiss listener.
 */
package com.quarinex.pos.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.quarinex.common.dialog.BaseDialogFragment;
import com.quarinex.common.dialog.DialogEventListener;
import com.quarinex.pos.R;
import input.InputCallback;
import money.MoneyFormatter;

public class PosWeightInputDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Read from the "cancelable" argument. It drives both setCancelable and onKey, which blocks
     * back and escape presses when it is false.
     */
    private boolean cancelable;
    private boolean cancelVisible;

    /**
     * Held only in this field, not in the arguments bundle. The builder and setListener fill it,
     * and both buttons report through it when it is non-null.
     */
    private InputCallback listener;
    /**
     * Set directly by the builder, not through the arguments. When it is non-null, it becomes the
     * only filter on messageEdit.
     */
    private InputFilter    inputFilter;

    public TextView titleView;
    public TextView barCodeView;
    public TextView priceView;
    public TextView productTitleView;
    public EditText  messageEdit;
    public View      divider;
    public TextView  cancelButton;
    public TextView  confirmButton;

    /**
     * Optional extra listener that onDismiss calls after the base class has handled the dismissal.
     */
    private DialogEventListener dismissListener;

    /**
     * Convenience factory that leaves title, button texts, filter and cancel options at the
     * builder defaults, so the dialog can be cancelled and the cancel button stays visible.
     */
    public static PosWeightInputDialog createDialog(
            String productTitle,
            int price,
            String barCode,
            String message, String content, String type, InputCallback listener) {
        return new PosWeightInputBuilder()
                .setProductTitle(productTitle)
                .setPrice(price)
                .setBarcode(barCode)
                .setMessage(message)
                .setContent(content)
                .setType(type)
                .setListener(listener)
                .build();
    }

    /**
     * Runs after every edit. Text that has no dot is left alone.
     */
    public static void limitDecimalPlaces(Editable s, final EditText inputText) {
        if (s.toString().contains(".")) {
            //数字不能以.开头
            String str = s.toString();
            int dot = str.indexOf(".");
            int cursour = inputText.getSelectionStart();
            // A leading dot clears the whole field. For example, typing "." into an empty field
            // leaves it empty.
            if (dot == 0) {
                s.delete(0, str.length());
                return;
            }
            // Deletes the character just before the cursor once more than three digits follow the
            // dot. For example, "1.2345" has dot 1, length 6, and 6-1-1 = 4 > 3, so the newest
            // digit is removed when the cursor sits after it.
            if (str.length() - dot - 1 > 3) {
                s.delete(cursour - 1, cursour);
                return;
            }
        }
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Passes the untrimmed text, and only when the trimmed text is not empty. It does not dismiss,
     * so the callback owner must close the dialog.
     */
    private void onConfirmClicked(View view) {

        if (listener != null) {
            if (!TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
                listener.onConfirm(messageEdit.getText().toString());
            }

        }

    }


    /**
     * The "isVisibleCancel" argument overwrites this field in onActivityCreated whenever arguments
     * exist.
     */
    public PosWeightInputDialog setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments, nothing is filled or wired, including the button click listeners.
        if (bundle == null) return;
        String title = bundle.getString("title");
        String message = bundle.getString("message");
        String content = bundle.getString("content");
        int price = bundle.getInt("price");
        String barCode = bundle.getString("barcode");
        String productTitle = bundle.getString("productTitle");
        String type = bundle.getString("type");
        String cancelText = bundle.getString("cancelText");
        String confirmText = bundle.getString("confirmText");
        cancelable = bundle.getBoolean("cancelable", true);
        cancelVisible = bundle.getBoolean("isVisibleCancel", true);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The barcode is shown behind a fixed label even when it is null.
        barCodeView.setText("条码：" + barCode);

        // Html.fromHtml renders the formatted price and its "/kg" suffix in the red font colour.
        String priceStr = "单价:<font color='#ed0026'>"
                + MoneyFormatter.formatPrice(price) + "/kg</font>";
        priceView.setText(Html.fromHtml(priceStr));

        productTitleView.setText(productTitle);

        if (!TextUtils.isEmpty(message)) {
            messageEdit.setHint(message);
        }
        // The preset content is set before the watcher is attached, so limitDecimalPlaces does not
        // check it. The cursor is moved to the end of it.
        if (!TextUtils.isEmpty(content)) {
            messageEdit.setText(content);
            messageEdit.setSelection(content.length());

        }
        // setFilters replaces any filters declared in the layout.
        if (inputFilter != null) {
            messageEdit.setFilters(new InputFilter[]{inputFilter});
        }
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                limitDecimalPlaces(s, messageEdit);
            }
        });

        // "number", "text" and "point" select an input type, with "point" allowing a decimal. Any
        // other value keeps the layout's input type.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("number", type)) {
                messageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (TextUtils.equals("text", type)) {
                messageEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (TextUtils.equals("point", type)) {
                messageEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        // The divider is hidden and shown together with the cancel button.
        if (!cancelVisible) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        setCancelable(cancelable);

        // The 100 ms delay gives the view time to attach before focusing and opening the keyboard.
        // Both steps are skipped when the field or the context is gone.
        messageEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageEdit != null) {
                    messageEdit.requestFocus();
                }
                if (getContext() != null) {
                    InputMethodManager lockPatternUtils = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    if (lockPatternUtils != null) {
                        lockPatternUtils.showSoftInput(messageEdit, 0);
                    }
                }
            }
        }, 100);

        // Cancel notifies the listener and then always dismisses.
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Registers this fragment for keys, dismissal and showing on the dialog that the base
        // class creates.
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pos_weight_dialog_input, container, false);
        // The minimum width is 86% of the screen width, so a 1080 px screen gives 1080*86/100 =
        // 928 px.
        view.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels * 86 / 100);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        barCodeView = (TextView) view.findViewById(R.id.tv_bar_code);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        productTitleView = (TextView) view.findViewById(R.id.tv_product_title);
        messageEdit = (EditText) view.findViewById(R.id.tv_message);
        divider = view.findViewById(R.id.line);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        confirmButton = (TextView) view.findViewById(R.id.btnConfirm);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the key. Back and escape are swallowed only when cancelable is
        // false; otherwise the default handling runs.
        return !cancelable && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE);
    }

    public void setListener(InputCallback listener) {
        this.listener = listener;
    }

    public void setListener2(DialogEventListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    /**
     * Collects options that build turns into arguments. Both cancel flags default to true.
     */
    public static class PosWeightInputBuilder {
        private String           productTitle;
        private String           title;
        private String           message;
        private boolean          cancelVisible = true;
        private boolean          cancelable    = true;
        private String           cancelText;
        private String           confirmText;
        private String           type;
        private InputCallback    listener;
        private String           content;
        private InputFilter      inputFilter;
        private int              price;
        private String           barcode;

        /**
         * The argument keys must match the ones onActivityCreated reads. cancelVisible is stored
         * under "isVisibleCancel".
         */
        public PosWeightInputDialog build() {
            PosWeightInputDialog fragment = new PosWeightInputDialog();

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putString("content", content);
            args.putString("type", type);
            args.putBoolean("cancelable", cancelable);
            args.putBoolean("isVisibleCancel", cancelVisible);
            args.putString("cancelText", cancelText);
            args.putString("confirmText", confirmText);
            args.putInt("price", price);
            args.putString("barcode", barcode);
            args.putString("productTitle", productTitle);

            fragment.setArguments(args);
            fragment.setListener(listener);
            fragment.inputFilter = inputFilter;
            return fragment;
        }

        public PosWeightInputBuilder setBarcode(String barcode) {
            this.barcode = barcode;
            return this;
        }

        public PosWeightInputBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public PosWeightInputBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PosWeightInputBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public PosWeightInputBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public PosWeightInputBuilder setInputFilter(InputFilter inputFilter) {
            this.inputFilter = inputFilter;
            return this;
        }

        public PosWeightInputBuilder setListener(InputCallback listener) {
            this.listener = listener;
            return this;
        }

        public PosWeightInputBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PosWeightInputBuilder setPrice(int price) {
            this.price = price;
            return this;
        }

        public PosWeightInputBuilder setProductTitle(String productTitle) {
            this.productTitle = productTitle;
            return this;
        }

        public PosWeightInputBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PosWeightInputBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public PosWeightInputBuilder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        /**
         * Builds a fresh fragment on each call and shows it with the given tag.
         */
        public void show(FragmentManager fragmentManager, String tag) {
            build().show(fragmentManager, tag);
        }

    }
}
