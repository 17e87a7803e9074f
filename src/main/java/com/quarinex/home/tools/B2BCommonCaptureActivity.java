package com.quarinex.home.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.component.internal.ComponentHub;

import router.Route;

/**
 * Scan screen of route "commonscan": like "lsscan" the code goes back to the opener under its
 * "callbackName"; an opener that passes "openUrl" (the H5 write-off page) gets that page opened with
 * the code as its "code" parameter instead.
 */
@Route(path = "commonscan")
public class B2BCommonCaptureActivity extends LSCommonCaptureActivity {

    @Override
    public void onScanned(String code) {
        String openUrl = getIntent().getStringExtra("openUrl");
        if (TextUtils.isEmpty(openUrl)) {
            super.onScanned(code);
            return;
        }
        String url = Uri.parse(openUrl).buildUpon().appendQueryParameter("code", code).build().toString();
        ComponentHub.getInstance().getRouter().kwOpenRouter(this, url);
        finish();
    }
}
