package com.quarinex.shell.interceptor.activity;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.common.base.BSBaseActivity;

import router.Route;

// Route target for "openworkweixin"; it has no layout and no presenter
@Route(path = "openworkweixin")
public class SimpleInterceptorActivity extends BSBaseActivity {

  @Override public int getLayoutId() {
    return 0;
  }

  @Override public ExBasePresenter createPresenter() {
    return null;
  }
}
