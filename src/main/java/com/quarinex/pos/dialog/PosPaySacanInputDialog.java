/*
 * Shows a dialog with a title and up to two text fields. Title, hints and the cancelable flag
 * travel in the fragment arguments, while the listener is set directly on the instance. onCreate
 * registers the dialog on the event bus and onDestroy unregisters it, so scan results posted as
 * LSScanToH5Event reach onEventMainThread for as long as the dialog lives. The scan button opens
 * the "commonscan" route with a callback name, and only events that carry that same name fill the
 * first field. Cancel and confirm each notify the listener, if there is one, and then dismiss.
 */
package com.quarinex.pos.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.PayCallback;
import com.quarinex.common.dialog.BaseDialogFragment;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.router.Router;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Input dialog of a refund by the original payment: the original serial (typed or scanned, scan
 * tag "ysls") and, when a second hint is given, the original amount. An empty second hint hides
 * that field. Confirm hands both texts to the listener.
 */
public class PosPaySacanInputDialog extends BaseDialogFragment {

    private EditText contentEdit;
    private EditText content2Edit;
    private PayCallback listener;

    /**
     * Callers get the dialog from here rather than a constructor. The listener may be null, and
     * each click handler checks for that before calling it.
     */
    public static PosPaySacanInputDialog create(String title, String hint, String hint2, boolean cancelable,
                                                PayCallback listener) {
        PosPaySacanInputDialog dialog = new PosPaySacanInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("hint2", hint2);
        bundle.putBoolean("cancelable", cancelable);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pos_pay_sacan_input_dialog, container, false);
        // The minimum width is 86% of the whole display width, taken from system resources and
        // using integer division. For example, a display 1080 px wide gives 1080 * 86 / 100 = 928
        // px.
        root.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels * 86 / 100);
        // With no arguments an empty Bundle is used, so the title and hints come back null and
        // cancelable falls back to true.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) root.findViewById(R.id.title)).setText(bundle.getString("title"));
        contentEdit = root.findViewById(R.id.content);
        content2Edit = root.findViewById(R.id.content2);
        contentEdit.setHint(bundle.getString("hint"));
        String hint2 = bundle.getString("hint2");
        content2Edit.setHint(hint2);
        // A null or empty second hint hides the second field. On confirm its text is still read
        // and passed on, and it stays empty unless something fills it.
        content2Edit.setVisibility(TextUtils.isEmpty(hint2) ? View.GONE : View.VISIBLE);
        setCancelable(bundle.getBoolean("cancelable", true));
        // The callback name "ysls" sent here must match the one checked in onEventMainThread, or
        // scan results never reach the field.
        root.findViewById(R.id.scan).setOnClickListener(v ->
                Router.getInstance().build("commonscan").withString("callbackName", "ysls").navigation(getContext()));
        root.findViewById(R.id.cancle).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        root.findViewById(R.id.commit).setOnClickListener(v -> {
            if (listener != null) {
                // Both texts are passed as typed, with no trimming or checks, and the third
                // argument is false from this dialog.
                listener.onConfirm(contentEdit.getText().toString(), content2Edit.getText().toString(), false);
            }
            dismiss();
        });
        return root;
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so no scan event reaches
        // the dialog after it is destroyed.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event event) {
        // Other scans post this same event type, so the callback name filters them. A matching
        // result replaces whatever text the first field held.
        if (TextUtils.equals("ysls", event.getH5CallBack())) {
            contentEdit.setText(event.getScanResult());
        }
    }
}
