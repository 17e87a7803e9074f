/*
 * Lets the user pick the gift stages and gift SKUs for one gift-sale rule, passing every choice on
 * to PosSelectGiftGradientPresenter, which holds the selection state. The rule, its index, posid
 * and uid come from the launch Intent and go to the presenter once in onCreate. The adapter calls
 * back through the GradientGiftListener methods, and quantity entries first pass through a numeric
 * input dialog. Products returned from a routed screen, scans tagged "queryGift" and the confirm
 * button also reach the presenter, and a ReInitEvent closes the screen.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import input.InputCallback;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.function.event.LSScanToH5Event;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosSelectGiftGadientAdapter;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.event.ReInitEvent;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosSelectGiftGradientContract;
import com.quarinex.pos.presenter.PosSelectGiftGradientPresenter;
import com.quarinex.router.Router;

import money.MoneyFormatter;
import toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.Route;

@Route(path = "giftselectgradient")
public class PosSelectGiftGradientActivity extends BaseRecyclerRefreshActivity<PosSelectGiftGradientContract.View, PosSelectGiftGradientPresenter, PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean> implements PosSelectGiftGradientContract.View, PosSelectGiftGradientContract.GradientGiftListener {
    /**
     * Public view fields are bound in onCreate and stay null until then.
     */
    public TextView ensureButton;
    public TextView priceText;
    public RelativeLayout searchLayout;

    /**
     * Confirm button handler; all checks and results of confirming stay inside the presenter.
     */
    private void onEnsureClick(View v) {
        getPresenter().confirmSelection();
    }

    @Override
    public PosSelectGiftGradientPresenter createPresenter() {
        return new PosSelectGiftGradientPresenter();
    }

    @Override
    public void onSkuIncrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int position) {
        getPresenter().updateSku(item, position);
    }

    /**
     * Despite the name, this asks for an absolute quantity rather than subtracting one: the typed
     * number replaces count2 before the presenter is told.
     */
    @Override
    public void onSkuDecrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int position) {
        PosInputDialog.newInstance("提示", "请输入数量", "", "number", new InputCallback() {
            @Override
            public void onConfirm(String text) {
                // Parsing here only validates; empty or non-numeric text shows a toast and leaves
                // the item unchanged.
                try {
                    Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    ToastUtil.show(mContext, "请输入数量");
                    return;
                }
                // Zero passes, so a gift's quantity can be cleared to 0.
                if (Integer.valueOf(text) < 0) {
                    ToastUtil.show(mContext, "销售数量不能小于0");
                    return;
                }
                // The upper bound is the item's amount, inclusive: with amount 3, "3" is accepted
                // and "5" is rejected.
                if (Integer.valueOf(text) > item.getAmount()) {
                    ToastUtil.show(mContext, "选择数量大于可赠送数量");
                    return;
                }
                // The item is mutated before updateSku so the presenter sees the new count at the
                // given position.
                item.setCount2(Integer.valueOf(text));
                getPresenter().updateSku(item, position);
            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), null);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // Passing this as the listener is how the adapter's stage and SKU callbacks reach this
        // activity.
        return new PosSelectGiftGadientAdapter(mContext, this);
    }

    @Override
    public void onSkuSelect(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int position) {
        getPresenter().updateSku(item, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_select_gift;
    }

    @Override
    public void navigateTo(String path, Bundle bundle, int request) {
        // The request code comes from the caller so the result can return through
        // onActivityResult.
        Router.getInstance().build(path).with(bundle).navigation(this, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK with data adds the "products" extra, cast
        // to RowsBean, together with its "ValidType".
        if (resultCode == RESULT_OK && data != null) {
            getPresenter().addProduct((QueryGoodsResponse.ProductsBean.RowsBean) data.getSerializableExtra("products"), data.getStringExtra("ValidType"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceText = findViewById(R.id.tv_jiner);
        ensureButton = findViewById(R.id.tv_ensure);
        searchLayout = findViewById(R.id.search_layout);
        // Registered here and unregistered in onDestroy; the scan and ReInitEvent handlers only
        // fire in between.
        EventBusHelper.register(this);
        searchLayout.setVisibility(View.GONE);
        StatusBarUtil.setStatusBarBackground(this, getTitleBarLayout(), R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "赠品梯度选择", null, true);
        // The index defaults to 0 when the extra is absent; a missing rule reaches initData as
        // null.
        getPresenter().initData((PosGiftSaleResponse.ResultBean.RuleListBean) getIntent().getSerializableExtra("ruleListBean"), getIntent().getIntExtra("index", 0), getIntent().getStringExtra("posid"), getIntent().getStringExtra("uid"));
        ensureButton.setOnClickListener(this::onEnsureClick);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is being
        // torn down.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LSScanToH5Event event) {
        // Scan results tagged with any other callback name are ignored here.
        if (TextUtils.equals("queryGift", event.getH5CallBack())) {
            getPresenter().queryGift(event.getScanResult());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void setPrice(String price) {
        priceText.setText(MoneyFormatter.format(price));
    }

    @Override
    public void onStageReset() {
        mPresenter.resetStages();
    }

    @Override
    public void onStageSelect(PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean item, int type, int position) {
        // type 2 asks for a quantity before the stage is applied
        if (type == 2) {
            // Unlike the SKU dialog, there is no upper bound here, and the text is stored on the
            // stage as a string.
            PosInputDialog.newInstance("提示", "请输入数量", "", "number", new InputCallback() {
                @Override
                public void onConfirm(String text) {
                    try {
                        Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        ToastUtil.show(mContext, "请输入数量");
                        return;
                    }
                    if (Integer.valueOf(text) < 0) {
                        ToastUtil.show(mContext, "销售数量不能小于0");
                        return;
                    }
                    // The raw text is kept, not the parsed value: "007" passes the checks and is
                    // stored as "007".
                    item.setDialogNumber(text);
                    mPresenter.selectStage(item, type, position);
                }

                @Override
                public void onCancel() {

                }
            }).show(getSupportFragmentManager(), null);
        } else {
            // Stage types other than 2 are applied straight away without a dialog.
            mPresenter.selectStage(item, type, position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReInitEvent event) {
        // The isFinishing check stops finish being called again if the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }
}
