package com.quarinex.pos.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosRechargeAdapter;
import com.quarinex.pos.model.PosRechargeModel;
import com.quarinex.pos.presenter.PosRechargeContract;
import com.quarinex.pos.presenter.PosRechargePresenter;
import com.quarinex.router.Router;

import java.util.List;

import callback.DataCallback;
import router.Route;

/**
 * The packages a member can recharge ("recharge"; extras "uid", optional "rechargeName" to narrow
 * by name or code). Selected packages are opened in their detail ("rechargeDetail").
 */
@Route(path = "recharge")
public class PosRechargeActivity extends BaseRecyclerRefreshActivity<PosRechargeContract.View, PosRechargePresenter, PosRechargeModel.RechargeableListBean>
        implements PosRechargeContract.View, PosRechargeContract.RechargeItemListener {

    private PosRechargeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_recharge;
    }

    @Override
    public PosRechargePresenter createPresenter() {
        return new PosRechargePresenter();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new PosRechargeAdapter();
        mPresenter.setListCallbacks(new DataCallback<PosRechargeModel.RechargeableListBean>() {
            @Override
            public void onSuccess(List<PosRechargeModel.RechargeableListBean> data) {
                adapter.setNewList(data);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        }, null);
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "套餐充值", null, true);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<PosRechargeModel.RechargeableListBean> rows = adapter.getDataList();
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
        mPresenter.setSearchKeys(getIntent().getStringExtra("uid"), getIntent().getStringExtra("rechargeName"));
    }

    @Override
    public void onItemClick(PosRechargeModel.RechargeableListBean item, int position) {
        Router.getInstance().build("rechargeDetail").withSerializable("info", item).navigation(this);
    }
}
