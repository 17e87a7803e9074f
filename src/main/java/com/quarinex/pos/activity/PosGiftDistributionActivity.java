/*
 * Shows the gift rules of a sale as a list in which each rule can be opened in a gift picker. The
 * salesperson can be changed and the result submitted. onCreate reads the gift response, POS id,
 * user id, company id and member info from the intent and passes the rule list with them to the
 * presenter. Tapping a rule goes through onRuleSelected, which remembers its index and opens a
 * picker for a result; onActivityResult writes the returned rule back into the adapter at that
 * index. Submit sends the current salesperson name and code to the presenter, and a ReInitEvent
 * closes the screen.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosGiftDistributionAdapter;
import com.quarinex.pos.dialog.PosSaleManDialog;
import com.quarinex.pos.event.ReInitEvent;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.SalesInfo;
import com.quarinex.pos.presenter.PosGiftDistributionContract;
import com.quarinex.pos.presenter.PosGiftDistributionPresenter;
import com.quarinex.router.Router;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import prefs.SpUtil;

import router.Route;

/**
 * 赠品发放
 */
@Route(path = "goodgiftdistributionsselect")
public class PosGiftDistributionActivity extends BaseRecyclerRefreshActivity<PosGiftDistributionContract.View,
        PosGiftDistributionPresenter, PosGiftSaleResponse.ResultBean.RuleListBean>
        implements PosGiftDistributionContract.View, PosGiftDistributionContract.GiftRuleSelectListener {
    public TextView saleManView;
    public TextView submitView;
    private String userId;
    private String posId;
    private PosSaleManDialog saleManDialog;
    /**
     * Position of the rule last opened; onActivityResult replaces the entry at this position.
     */
    private int selectedIndex;
    /**
     * Salesperson name and code start from saved preferences when the activity is constructed and
     * are replaced by a successful dialog result; submit sends these values.
     */
    private String saleMan = SpUtil.getString("sale_man_1", "");
    private String saleCode = SpUtil.getString("sale_code_1", "");
    @Override
    public void onRuleSelected(PosGiftSaleResponse.ResultBean.RuleListBean stageListBean, int index) {
        // The returned result is not read for an index, so this field alone decides which row is
        // replaced.
        selectedIndex = index;
        Bundle data = new Bundle();
        data.putSerializable("ruleListBean", stageListBean);
        data.putInt("ruleid", stageListBean.getRuleId());
        data.putString("posid", posId);
        data.putString("uid", userId);
        data.putInt("index", index);
        // Stage mode 1 opens the gradient picker; 0 and every other value open the plain picker.
        // Both use request code 1 and the same bundle.
        if (stageListBean.getStageMode() == 0) {
            Router.getInstance().build("giftselect").with(data).navigation(this, 1);
        } else if (stageListBean.getStageMode() == 1) {
            // 梯度模式
            Router.getInstance().build("giftselectgradient").with(data).navigation(this, 1);
        } else {
            Router.getInstance().build("giftselect").with(data).navigation(this, 1);
        }


    }

    @Override
    public PosGiftDistributionPresenter createPresenter() {
        return new PosGiftDistributionPresenter();
    }

    public void showSaleManDialog() {
        String title = "营业员";
        String hint = "请输入营业员工号/手机号";
        String inputType = "text";
        // When no salesperson is found, the callback shows a toast and leaves the dialog open. On
        // success it updates the label, saleMan and saleCode together, then closes the dialog.
        saleManDialog = PosSaleManDialog.create(title, hint, inputType, this, this, new PosSaleManDialog.SalesmanCallback() {
            @Override
            public void onCancel(DialogFragment dialog) {
                saleManDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onResult(DialogFragment dialog, SalesInfo salesInfo, String phone) {
                if (salesInfo != null) {
                    saleManView.setText(Html.fromHtml("<font color = '#000000'>营业员：      </font><font color = '#333333'>" + salesInfo.getName() + "</font>"));
                    saleMan = salesInfo.getName();
                    saleCode = salesInfo.getCode();
                    saleManDialog.dismissAllowingStateLoss();
                } else {
                    showToast("未获取到营业员信息");
                }
            }
        });
        saleManDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        return new PosGiftDistributionAdapter(mContext, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_select_goods;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result with data is accepted whatever the request code; the returned rule
        // replaces the entry at selectedIndex, and the whole list is redrawn.
        if (resultCode == RESULT_OK && data != null) {
            PosGiftSaleResponse.ResultBean.RuleListBean stageListBean = (PosGiftSaleResponse.ResultBean.RuleListBean) data.getSerializableExtra("ruleListBean");
            ((PosGiftDistributionAdapter) getRecyclerAdapter()).getDataList().set(selectedIndex, stageListBean);
            getRecyclerAdapter().notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Sends the saved salesperson unless the dialog has replaced it.
            getPresenter().loadGiftRules(saleMan, saleCode);
        } else if (v.getId() == R.id.tv_yyy) {
            showSaleManDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saleManView = findViewById(R.id.tv_yyy);
        submitView = findViewById(R.id.submit);
        // Paired with unregister in onDestroy, so ReInitEvent reaches this screen only while it
        // exists.
        EventBusHelper.register(this);
        StatusBarUtil.setStatusBarBackground(this, getTitleBarLayout(), R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBarWithOptions(getTitleBarLayout(), this, "赠品发放", null, true);
        PosGiftSaleResponse giftSaleResponse = (PosGiftSaleResponse) getIntent().getSerializableExtra("giftSale");
        posId = getIntent().getStringExtra("posid");
        userId = getIntent().getStringExtra("uid");
        String companyId = getIntent().getStringExtra("companyid");
        MemberLoginInfo memberInfo = (MemberLoginInfo) getIntent().getSerializableExtra("memberinfo");
        // Passes the rule list from giftSale, along with the ids and member info, to the
        // presenter.
        getPresenter().submitGiftDistribution(giftSaleResponse.getResult().getRuleList(), posId, userId, companyId, memberInfo);
        // Reads the same preference as saleMan's initial value, so the label matches what submit
        // would send.
        saleManView.setText(Html.fromHtml("<font color = '#000000'>营业员：      </font><font color = '#333333'>" + SpUtil.getString("sale_man_1", "") + "</font>"));
        saleManView.setVisibility(View.VISIBLE);
        saleManView.setOnClickListener(this::onClick);
        submitView.setOnClickListener(this::onClick);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 处理重新初始化事件
     *
     * @param event 重新初始化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReInitEvent event) {
        // A repeated event on an activity that is already finishing calls finish no second time.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }
}
