/*
 * Shows a member's violation orders for the POS context given by the posid, companyid, saleTag and
 * dealType extras. A member login dialog opens as soon as the screen is created. A successful
 * login queries the orders for that member, and cancelling loads orders through the presenter
 * without a member. When saleTag is "1", a text search is also shown. Confirm asks the presenter
 * to select an order of the launched "order_type", and any CancelEvent closes the screen.
 */
package com.quarinex.pos.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosViolationOrderAdapter;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.event.CancelEvent;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.ViolationOrderListResponse;
import com.quarinex.pos.presenter.PosViolationOrderContract;
import com.quarinex.pos.presenter.PosViolationOrderPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.SpUtil;

import router.Route;

@Route(path = "violationorder")
public class PosViolationOrderActivity extends BaseRecyclerRefreshActivity<PosViolationOrderContract.View, PosViolationOrderPresenter, ViolationOrderListResponse.ResultBean> implements PosViolationOrderContract.View, PosViolationOrderContract.Listener {
    private TextView ensureButton;
    private PosMemberLoginDialog memberLoginDialog;
    /**
     * Holds the last dialog result, which may be null after a failed lookup.
     */
    private MemberLoginInfo memberLoginInfo;
    public RelativeLayout searchLayout;
    public TextView searchEdit;
    public TextView searchButton;

    private void onEnsureClick(View v) {
        // The null second argument means confirm passes no specific order of its own.
        getPresenter().selectOrder(getIntent().getStringExtra("order_type"), null);
    }

    private void onSearchClick(View v) {
        // A text search passes no member, only the typed text.
        getPresenter().queryViolationOrders(null, searchEdit.getText().toString());
    }

    @Override
    public PosViolationOrderPresenter createPresenter() {
        return new PosViolationOrderPresenter();
    }

    @Override
    public void showOrders(List<ViolationOrderListResponse.ResultBean> dataList) {

    }

    @Override
    public void showError(String message) {

    }

    public void showMemberLoginDialog() {
        String isMemberScanningCodeJoin = SpUtil.getString("membersmustscancode");
        // When the "membersmustscancode" preference is "1", the prompt asks only for the member
        // code; otherwise it lists every accepted login input.
        String strTip = !TextUtils.isEmpty(isMemberScanningCodeJoin) && TextUtils.equals("1", SpUtil.getString("membersmustscancode")) ? "请会员出示会员码" : "请刷卡/输入手机号/卡号/会员码/名称";
        memberLoginDialog = PosMemberLoginDialog.newInstance(this, "会员登录", strTip, this, this, new PosMemberLoginDialog.MemberLoginCallback() {
            @Override
            public void onCancel(DialogFragment dialog) {
                // Cancelling still loads orders, without a member, before the dialog closes.
                getPresenter().loadViolationOrders();
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the
                // activity state has already been saved.
                memberLoginDialog.dismissAllowingStateLoss();

            }

            @Override
            public void onResult(DialogFragment dialog, MemberLoginInfo memberLoginInfo, String content) {
                PosViolationOrderActivity.this.memberLoginInfo = memberLoginInfo;
                // An unknown member keeps the dialog open with a toast, so the user can retry.
                if (memberLoginInfo != null) {
                    getPresenter().queryViolationOrders(memberLoginInfo, null);
                    memberLoginDialog.dismissAllowingStateLoss();
                } else {
                    showToast("会员不存在");
                }
            }

        });
        memberLoginDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        return new PosViolationOrderAdapter(mContext, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_violation_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchLayout = findViewById(R.id.search_layout);
        searchEdit = findViewById(R.id.search_edit);
        searchButton = findViewById(R.id.search);
        ensureButton = findViewById(R.id.tv_ensure);
        EventBusHelper.register(this);
        StatusBarUtil.setStatusBarBackground(this, getTitleBarLayout(), R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "用户违规单", null, true);
        // Parameters go to the presenter before the login dialog opens, so the dialog's callbacks
        // query with them already set.
        getPresenter().setParams(getIntent().getStringExtra("posid"), getIntent().getStringExtra("companyid"), getIntent().getStringExtra("saleTag"), getIntent().getStringExtra("dealType"));
        // The search bar is shown only when saleTag is "1", and hidden otherwise.
        searchLayout.setVisibility(TextUtils.equals("1", getIntent().getStringExtra("saleTag")) ? View.VISIBLE : View.GONE);
        showMemberLoginDialog();
        ensureButton.setOnClickListener(this::onEnsureClick);
        searchButton.setOnClickListener(this::onSearchClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelEvent event) {
        // Every CancelEvent closes this screen; the event's content is not checked.
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }
}
