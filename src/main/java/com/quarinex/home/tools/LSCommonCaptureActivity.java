package com.quarinex.home.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.common.capture.CommonCaptureActivity;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.component.eventbus.EventBusHelper;

import router.Route;

/**
 * Scan screen (route "lsscan"): takes one code from the device's scanner, which types the code
 * and Enter into the focused field (keyboard-wedge scanners of store PDAs), or from the keyboard,
 * and hands it back to the screen that opened it as an {@link LSScanToH5Event} carrying the
 * opener's extra "callbackName" (e.g. "queryGoods", "shelfCode"); then it closes. Extra "type"
 * names the kind of code asked for ("3": goods, shelf or location codes) and picks the prompt.
 */
@Route(path = "lsscan")
public class LSCommonCaptureActivity extends AppCompatActivity {

    private String callbackName;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackName = getIntent().getStringExtra("callbackName");
        String type = getIntent().getStringExtra("type");
        codeInput = CommonCaptureActivity.showScanPage(this,
                "3".equals(type) ? "请扫描商品条码或货架/储位编码" : "请扫描条码", this::submit);
    }

    /** Hands the code to the opener; an empty field does nothing. */
    void submit() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        onScanned(code);
    }

    /** A scanned code goes back to the opener under its callback name, and the screen closes. */
    public void onScanned(String code) {
        EventBusHelper.post(new LSScanToH5Event(callbackName, code));
        finish();
    }
}
