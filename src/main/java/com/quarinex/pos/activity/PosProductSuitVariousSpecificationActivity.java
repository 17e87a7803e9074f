package com.quarinex.pos.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosProductSuitVariousSpecificationAdapter;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosProductSuitVariousSpecificationContract;
import com.quarinex.pos.presenter.PosProductSuitVariousSpecificationPresenter;

import router.Route;

/**
 * Suit goods (goods sold with bound sub-goods): the suit and its sub-goods, a spec to pick for each
 * sub-goods with specs; confirm adds the suit to the cart, to the gifts, or hands it back to the
 * return screen, as the extras say ("products", "posid", "uid", "index", "isZenPin", "isTuiHuo").
 */
@Route(path = "posproductsuitvariousspecification")
public class PosProductSuitVariousSpecificationActivity extends BaseRecyclerRefreshActivity<PosProductSuitVariousSpecificationContract.View,
        PosProductSuitVariousSpecificationPresenter, QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean>
        implements PosProductSuitVariousSpecificationContract.View {

    private boolean gift;
    private boolean returnMode;

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_suit_various_specification;
    }

    @Override
    public PosProductSuitVariousSpecificationPresenter createPresenter() {
        return new PosProductSuitVariousSpecificationPresenter();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        return new PosProductSuitVariousSpecificationAdapter(getPresenter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.setupTitleBar(getTitleBarLayout(), this, "选择规格");
        gift = getIntent().getBooleanExtra("isZenPin", false);
        returnMode = getIntent().getBooleanExtra("isTuiHuo", false);
        QueryGoodsResponse.ProductsBean.RowsBean product =
                (QueryGoodsResponse.ProductsBean.RowsBean) getIntent().getSerializableExtra("products");
        if (product != null) {
            getPresenter().addProduct(product, getIntent().getStringExtra("posid"), getIntent().getStringExtra("uid"),
                    getIntent().getIntExtra("index", 0), gift, returnMode);
        }
        findViewById(R.id.tv_ensure).setOnClickListener(v -> {
            // Gifts outside the return screen go to the gift list; everything else through onReset
            // (handed back to the return screen, or added to the cart).
            if (gift && !returnMode) {
                getPresenter().onCancel();
            } else {
                getPresenter().onReset();
            }
        });
    }
}
