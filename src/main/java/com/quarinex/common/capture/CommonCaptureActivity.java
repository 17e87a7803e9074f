package com.quarinex.common.capture;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.scan.zxing.utils.ScanHelper;

/**
 * The simple scan screen (route "simplescan"): the code read by the device's scanner (or typed)
 * goes back to the caller waiting in ScanHelper; leaving without a code reports a cancel.
 */
public class CommonCaptureActivity extends KidBaseActivity {

    private EditText codeInput;
    private boolean delivered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeInput = showScanPage(this, "请扫描条码", this::submit);
    }

    /**
     * Shows the scan page (also LSCommonCaptureActivity's): the prompt, the code field (store
     * scanners type the code and Enter) and a confirm button; Enter and the button run submit.
     * Answers the code field.
     */
    public static EditText showScanPage(Activity activity, String promptText, Runnable submit) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView prompt = new TextView(activity);
        prompt.setText(promptText);
        EditText codeInput = new EditText(activity);
        codeInput.setSingleLine(true);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                submit.run();
                return true;
            }
            return false;
        });
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> submit.run());
        root.addView(prompt);
        root.addView(codeInput);
        root.addView(confirm);
        activity.setContentView(root);
        codeInput.requestFocus();
        return codeInput;
    }

    /** Hands the code to the caller and closes; an empty field does nothing. */
    void submit() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        delivered = true;
        ScanHelper.getInstance().deliverResult(code);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (!delivered && isFinishing()) {
            ScanHelper.getInstance().deliverCancel();
        }
        super.onDestroy();
    }
}
