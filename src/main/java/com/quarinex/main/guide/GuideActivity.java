package com.quarinex.main.guide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.common.function.LoginManager;
import com.quarinex.router.Router;

import router.Route;

/**
 * The launcher: opens "main" for a logged-in user, "login" otherwise, and closes.
 */
@Route(path = "guide")
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().build(LoginManager.getInstance().isLogin() ? "main" : "login").navigation(this);
        finish();
    }
}
