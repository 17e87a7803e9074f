package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosWriteOffDetailAdapter;
import com.quarinex.pos.model.PosWriteOffModel;
import com.quarinex.pos.presenter.PosWriteOffDetailContract;
import com.quarinex.pos.presenter.PosWriteOffDetailPresenter;

import router.Route;

/**
 * The items of one usable service package to write off ("verificationdetail", extra "info"):
 * confirming checks the chosen uses against what the package has left and hands the package back
 * (result "info").
 */
@Route(path = "verificationdetail")
public class PosWriteOffDetailActivity extends PosPackageListActivity<PosWriteOffDetailContract.View, PosWriteOffDetailPresenter, PosWriteOffModel.UsableListBean.ItemListBean>
        implements PosWriteOffDetailContract.View {

    @Override
    public PosWriteOffDetailPresenter createPresenter() {
        return new PosWriteOffDetailPresenter();
    }

    @Override
    protected PosWriteOffDetailAdapter createAdapter() {
        return new PosWriteOffDetailAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list loads as soon as the page is set up, so the package must be known by then.
        mPresenter.usableListBean = (PosWriteOffModel.UsableListBean) getIntent().getSerializableExtra("info");
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, mPresenter.usableListBean == null ? "核销" : mPresenter.getName(), null, true);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> mPresenter.checkWriteOff());
    }

    @Override
    public void setResultInfo(PosWriteOffModel.UsableListBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("info", bean));
        finish();
    }
}
