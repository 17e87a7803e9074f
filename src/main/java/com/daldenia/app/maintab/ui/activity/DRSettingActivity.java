/*
 * Registered under the route "dr_setup". It reuses the shared settings screen, but after the base
 * class sets up its optional rows it hides several of them. The print row stays visible only for
 * the three platform numbers listed.
 */
package com.daldenia.app.maintab.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.quarinex.common.function.LoginManager;
import com.quarinex.mine.activity.LSSettingActivity;
import com.daldenia.app.maintab.R;

import router.Route;

@Route(path = "dr_setup")
public class DRSettingActivity extends LSSettingActivity {

    /**
     * The null check lets callers pass rows that may be absent, such as a findViewById lookup that
     * finds nothing.
     */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void initOptionalViews() {
        // The base setup runs first, so the hiding below overrides any visibility it sets.
        super.initOptionalViews();
        String platformNum = LoginManager.getInstance().getPlatformNum();
        hideView(addressReturnLayout);
        hideView(placeholderView);
        if (!TextUtils.equals(platformNum, "153831") && !TextUtils.equals(platformNum, "153832") && !TextUtils.equals(platformNum, "153833")) {
            hideView(printLayout);
        }
        hideView(wifiPrintLayout);
        hideView(cloudPrintLayout);
        hideView(labelPrinterSelectLayout);
        hideView(findViewById(R.id.rl_check_net));
    }
}
