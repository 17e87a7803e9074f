/*
 * Sets gift quantities for one promotion rule and returns the rule once confirmed. onCreate hides
 * the search bar, binds confirm to the presenter's resetSelection, and starts queryGifts with the
 * rule, index, posid and uid extras. Plus, minus and the count dialog all end in the presenter's
 * updateSku with the row's item and position. When a gift needs a spec or batch picker, the
 * presenter calls navigateForResult. The picker's "products" and "ValidType" result then goes to
 * the presenter's addProduct. The presenter reports the running total through setPrice.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosSelectGiftAdapter;
import com.quarinex.pos.dialog.PosInputDialog;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosSelectGiftContract;
import com.quarinex.pos.presenter.PosSelectGiftPresenter;
import com.quarinex.router.Router;

import input.InputCallback;
import money.MoneyFormatter;
import router.Route;

/**
 * Gifts of one promotion rule (stage mode 0): the rule's gift goods ("ruleListBean"), a count
 * entered per gift, confirm returns the rule to the gift distribution screen. Spec or batch gifts
 * open their pickers first, whose result comes back as "products".
 */
@Route(path = "giftselect")
public class PosSelectGiftActivity extends BaseRecyclerRefreshActivity<PosSelectGiftContract.View, PosSelectGiftPresenter,
        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean>
        implements PosSelectGiftContract.View, PosSelectGiftContract.GiftSelectListener {

    /**
     * Total amount view, looked up in onCreate after the base setup.
     */
    private TextView priceText;

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_select_gift;
    }

    @Override
    public PosSelectGiftPresenter createPresenter() {
        return new PosSelectGiftPresenter();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        PosSelectGiftAdapter adapter = new PosSelectGiftAdapter();
        // This activity is the adapter's listener, so plus, minus and taps on a row come back to
        // the three onSku methods below.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceText = findViewById(R.id.tv_jiner);
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        // Confirm passes the choices to the presenter's resetSelection, which decides what goes
        // back.
        findViewById(R.id.tv_ensure).setOnClickListener(v -> getPresenter().resetSelection());
        getPresenter().queryGifts((PosGiftSaleResponse.ResultBean.RuleListBean) getIntent().getSerializableExtra("ruleListBean"),
                getIntent().getIntExtra("index", 0), getIntent().getStringExtra("posid"), getIntent().getStringExtra("uid"));
    }

    @Override
    public void onSkuIncrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos) {
        // Plus and minus both go to the same updateSku call; this method does not change the item
        // itself.
        getPresenter().updateSku(item, pos);
    }

    @Override
    public void onSkuDecrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos) {
        getPresenter().updateSku(item, pos);
    }

    /** Asks for the count of the tapped gift (at most what the rule grants), then takes it. */
    @Override
    public void onSkuSelect(final PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, final int pos) {
        PosInputDialog.newInstance("提示", "请输入数量", "", "number", new InputCallback() {
            @Override
            public void onConfirm(String text) {
                // An empty or non-numeric entry shows the prompt again and leaves the item
                // unchanged.
                int count;
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    showToast("请输入数量");
                    return;
                }
                // The entry cannot exceed the rule's amount for this gift; for example, with an
                // amount of 3, typing 5 is refused and typing 3 is accepted.
                if (count > item.getAmount()) {
                    showToast("选择数量大于可赠送数量");
                    return;
                }
                // The count is stored on the item before updateSku, so the presenter sees the new
                // value.
                item.setCount2(count);
                getPresenter().updateSku(item, pos);
            }

            @Override
            public void onCancel() {
            }
        }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void showGiftDialog(String title, Bundle bundle, int type) {
        BaseConfirmDialog.newInstance(title).show(getSupportFragmentManager(), null);
    }

    @Override
    public void setPrice(String price) {
        // The presenter's price string is formatted for display here rather than in the presenter.
        priceText.setText(MoneyFormatter.format(price));
    }

    @Override
    public void navigateForResult(String path, Bundle bundle, int requestCode) {
        // The bundle from the presenter becomes the picker's extras, and the request code is
        // passed on unchanged.
        Router.getInstance().build(path).with(bundle).navigation(this, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every OK result that has data is treated as a picked product, whatever the request code.
        if (resultCode == RESULT_OK && data != null) {
            // The picked product and its "ValidType" go to the presenter together; either may be
            // null if the picker left it out.
            getPresenter().addProduct((QueryGoodsResponse.ProductsBean.RowsBean) data.getSerializableExtra("products"),
                    data.getStringExtra("ValidType"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
