/*
 * Shows the recharge items of one package and returns the package to the caller once confirmed.
 * The "info" extra is read twice. onCreate stores it directly in the presenter's selectedRecharge
 * field. onPostCreate closes the screen if it is missing, and otherwise passes it to setBundle.
 * The confirm button calls the presenter's updateResultInfo, and setResultInfo sends the package
 * back as result "info" with RESULT_OK and closes the screen.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosRechargeDetailAdapter;
import com.quarinex.pos.model.PosRechargeModel;
import com.quarinex.pos.presenter.PosRechargeDetailContract;
import com.quarinex.pos.presenter.PosRechargeDetailPresenter;

import router.Route;

/**
 * The recharge items of one package ("rechargeDetail", extra "info"); confirming hands the package
 * with its chosen items back (result "info").
 */
@Route(path = "rechargeDetail")
public class PosRechargeDetailActivity extends PosPackageListActivity<PosRechargeDetailContract.View, PosRechargeDetailPresenter, PosRechargeModel.RechargeableListBean.RechargeListBean>
        implements PosRechargeDetailContract.View, PosRechargeDetailContract.RechargeDetailListener {

    @Override
    public PosRechargeDetailPresenter createPresenter() {
        return new PosRechargeDetailPresenter();
    }

    @Override
    protected PosRechargeDetailAdapter createAdapter() {
        return new PosRechargeDetailAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "充值详情", null, true);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> mPresenter.updateResultInfo());
        // The list loads as soon as the page is set up, so the package must be known by then.
        mPresenter.selectedRecharge = (PosRechargeModel.RechargeableListBean) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        PosRechargeModel.RechargeableListBean info = (PosRechargeModel.RechargeableListBean) getIntent().getSerializableExtra("info");
        // With no package there is nothing to show, so the screen closes; on this path onCreate
        // has already stored null in selectedRecharge.
        if (info == null) {
            finish();
            return;
        }
        mPresenter.setBundle(info);
    }

    @Override
    public void setResultInfo(PosRechargeModel.RechargeableListBean rechargeableList) {
        // The caller reads the package from "info" only when the result code is RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("info", rechargeableList));
        finish();
    }
}
