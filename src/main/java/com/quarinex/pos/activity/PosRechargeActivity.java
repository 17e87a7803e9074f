/*
 * Lists the packages a member can recharge and opens a chosen one in its detail screen.
 * createAdapter supplies the list adapter to the parent list screen. onPostCreate gives the
 * presenter the member uid and the optional name or code filter once onCreate has finished. The
 * confirm button opens the first selected row as if it had been tapped; with no row selected it
 * only shows a toast.
 */
package com.quarinex.pos.activity;

import android.os.Bundle;

import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosRechargeAdapter;
import com.quarinex.pos.model.PosRechargeModel;
import com.quarinex.pos.presenter.PosRechargeContract;
import com.quarinex.pos.presenter.PosRechargePresenter;
import com.quarinex.router.Router;

import java.util.List;

import router.Route;

/**
 * The packages a member can recharge ("recharge"; extras "uid", optional "rechargeName" to narrow
 * by name or code). Selected packages are opened in their detail ("rechargeDetail").
 */
@Route(path = "recharge")
public class PosRechargeActivity extends PosPackageListActivity<PosRechargeContract.View, PosRechargePresenter, PosRechargeModel.RechargeableListBean>
        implements PosRechargeContract.View, PosRechargeContract.RechargeItemListener {

    @Override
    public PosRechargePresenter createPresenter() {
        return new PosRechargePresenter();
    }

    @Override
    protected PosRechargeAdapter createAdapter() {
        return new PosRechargeAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "套餐充值", null, true);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<PosRechargeModel.RechargeableListBean> rows = adapter.getDataList();
            // Only the first selected row counts; for example, with rows 0 and 2 selected, only
            // row 0 is opened, because the return ends the scan.
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).isSelect()) {
                    onItemClick(rows.get(i), i);
                    return;
                }
            }
            showToast("请选择充值套餐");
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Search keys are given in onPostCreate, after onCreate has set up the title bar and the
        // confirm button.
        mPresenter.setSearchKeys(getIntent().getStringExtra("uid"), getIntent().getStringExtra("rechargeName"));
    }

    @Override
    public void onItemClick(PosRechargeModel.RechargeableListBean item, int position) {
        // The detail screen is opened without a request code, so no result comes back to this
        // screen.
        Router.getInstance().build("rechargeDetail").withSerializable("info", item).navigation(this);
    }
}
