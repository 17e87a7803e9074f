/*
 * Fills the profile page once in onCreate from the login model that LoginManager holds. If no one
 * is logged in, the page closes at once without showing data.
 */
package com.quarinex.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.mine.R;

import router.Route;

/**
 * The logged-in employee's profile (the mine tab's header opens it): name, mobile, company, store.
 */
@Route(path = "lsuserinfo")
public class LSUserInfoActivity extends KidBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The layout is set before this check, so a missing login finishes the page after
        // inflating it but before any field is filled.
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        if (login == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_user_name)).setText(login.getName());
        ((TextView) findViewById(R.id.tv_user_mobile)).setText(login.getMobile());
        ((TextView) findViewById(R.id.tv_user_company)).setText(login.getCompanyName());
        ((TextView) findViewById(R.id.tv_user_store)).setText(login.getDeptName());
    }
}
