/*
 * Shows a hidden info page. It shows one text with the app's version name and code, the platform
 * number from LoginManager, and whether the test or production server is in use. It also has an
 * entry that starts the developer screen by class name.
 */
package com.quarinex.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quarinex.common.function.LoginManager;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.net.host.ServerHostUtils;
import com.quarinex.component.util.AppUtils;
import com.quarinex.mine.R;

import router.Route;

/**
 * The hidden page the settings page opens after 5 quick taps: build, platform and backend in use,
 * and the way into the developer options.
 */
@Route(path = "lshide")
public class HideActivity extends KidBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide);
        TextView info = findViewById(R.id.tv_hide_info);
        // A version name of 2.1 with code 21 shows as "版本: 2.1 (21)". The server line reads "测试"
        // when ServerHostUtils.isTestEvn() is true and "正式" otherwise.
        info.setText("版本: " + AppUtils.getVersionName(this) + " (" + AppUtils.getVersionCode(this) + ")\n"
                + "平台: " + LoginManager.getInstance().getPlatformNum() + "\n"
                + "环境: " + (ServerHostUtils.isTestEvn() ? "测试" : "正式"));
        // The activity is named only by string, so this module needs no compile-time link to it.
        // If that class is not in the app, startActivity throws ActivityNotFoundException.
        findViewById(R.id.tv_hide_developer).setOnClickListener(v -> startActivity(
                new Intent().setClassName(this, "com.daldenia.app.developer.ui.activity.DeveloperActivity")));
    }
}
