/*
 * Shows a text-entry dialog whose field can be typed into or filled by scanning, then reports the
 * text to a PayCallback. The builder stores title, hint and cancelable flag in the arguments and
 * sets the listener directly on the instance. The scan button opens the "commonscan" route tagged
 * "ddh", and the EventBus subscription, registered in onCreate and removed in onDestroy, copies
 * back results carrying that tag. onActivityCreated applies the arguments after onCreateView has
 * found the views.
 */
package com.quarinex.pos.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import callback.PayCallback;

import com.quarinex.common.dialog.BaseDialogFragment;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.router.Router;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PosPayQueryInputDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {


    /**
     * Filled in onCreateView, so they are null until the view exists.
     */
    public TextView titleView;
    public EditText contentEdit;
    public ImageView scanView;
    public TextView cancelView;
    public TextView commitView;
    private PayCallback listener;
    /**
     * Read from the arguments in onActivityCreated. It also drives onKey.
     */
    private boolean cancelable;

    /**
     * The content argument becomes the field's hint, not its text.
     */
    public static PosPayQueryInputDialog create(String title, String content, boolean cancelable, PayCallback listener) {
        return new PayQueryInputBuilder()
                .setTitle(title).setContent(content)
                .setCancelable(cancelable)
                .setListener(listener)
                .build();
    }

    public static class PayQueryInputBuilder {


        private String title;
        private String content;
        /**
         * Defaults to true when setCancelable is never called.
         */
        private boolean cancelable = true;
        private PayCallback listener;

        public PayQueryInputBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PayQueryInputBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public PayQueryInputBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PayQueryInputBuilder setListener(PayCallback listener) {
            this.listener = listener;
            return this;
        }

        public void show(FragmentManager manager, final String tag) {
            build().show(manager, tag);
        }

        /**
         * The listener is set on the instance rather than in the bundle, unlike the other three
         * values.
         */
        public PosPayQueryInputDialog build() {
            PosPayQueryInputDialog dialog = new PosPayQueryInputDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putBoolean("cancelable", cancelable);
            dialog.setArguments(bundle);
            dialog.listener = listener;
            return dialog;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String extraTitle = bundle.getString("title");
        String content = bundle.getString("content");
        // Runs after onCreateView, so titleView and contentEdit are already found.
        cancelable = bundle.getBoolean("cancelable", true);
        titleView.setText(extraTitle);
        contentEdit.setHint(content);
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, which keeps scan events arriving for the
        // fragment's whole life.
        EventBusHelper.register(this);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Attaches this fragment as key, dismiss and show listener on the dialog itself.
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pos_scan_dialog, container, false);
        // Integer math multiplies before dividing, so a 1080-pixel screen gives 1080*86/100 = 928.
        root.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels * 86 / 100);
        titleView = (TextView) root.findViewById(R.id.title);
        contentEdit = (EditText) root.findViewById(R.id.content);
        scanView = (ImageView) root.findViewById(R.id.scan);
        cancelView = (TextView) root.findViewById(R.id.cancle);
        commitView = (TextView) root.findViewById(R.id.commit);

        scanView.setOnClickListener(view -> openScan(view));

        cancelView.setOnClickListener(view -> onCancelClick(view));

        commitView.setOnClickListener(view -> onConfirmClick(view));
        return root;
    }

    private void openScan(View view) {
        // The "ddh" tag is what onEventMainThread matches to accept a result for this dialog.
        Router.getInstance().build("commonscan").withString("callbackName", "ddh").navigation(getContext());
}

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }


    /**
     * Sends the typed text with an empty remark and false as the third value, then dismisses even
     * without a listener.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm(contentEdit.getText().toString(),"",false);
        }
        dismiss();
    }


    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event event) {
        String h5CallBack = event.getH5CallBack();
        // Results tagged for another caller are ignored. A match replaces the current field text.
        if (TextUtils.equals("ddh", h5CallBack)) {
            contentEdit.setText(event.getScanResult());
        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When not cancelable, back and escape are consumed so they cannot close the dialog.
        // Otherwise they pass through.
        return !cancelable && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    /**
     * Replaces any listener given to the builder.
     */
    public void setListener(PayCallback listener) {
        this.listener = listener;
    }


}
