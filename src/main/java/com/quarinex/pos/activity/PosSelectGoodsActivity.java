/*
 * Lists the products passed in the "products" extra and acts on the one the user selects. On
 * submit, a lot-controlled product is routed to a combination or single selection screen, unless
 * withholding or cash mode is on. Any other product is posted as an AddCarEvent for the cart.
 * Results from the routed screen move the presenter's index, and an InitShopCarEvent whose source
 * is "1" closes the screen.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.adapter.PosSelectGoodsAdapter;
import com.quarinex.pos.event.AddCarEvent;
import com.quarinex.pos.event.InitShopCarEvent;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosSelectGoodsContract;
import com.quarinex.pos.presenter.PosSelectGoodsPresenter;
import com.quarinex.router.Router;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.Route;

@Route(path = "goodsselect")
public class PosSelectGoodsActivity extends BaseRecyclerRefreshActivity<PosSelectGoodsContract.View, PosSelectGoodsPresenter, QueryGoodsResponse.ProductsBean.RowsBean> implements PosSelectGoodsContract.View, PosSelectGoodsContract.GoodsCallback {
    /**
     * These are refreshed from the launch extras on every submit, so their initial values only
     * hold until then.
     */
    public String posId = "";
    public String userId = "";
    private QueryGoodsResponse.ProductsBean products;
    private TextView submitButton;
    public boolean isZenPin;
    /**
     * Either flag, when true, skips lot selection and adds the product straight to the cart.
     */
    private boolean isWithholdingMode;
    private boolean isCashMode;

    @Override
    public PosSelectGoodsPresenter createPresenter() {
        return new PosSelectGoodsPresenter();
    }

    @Override
    public void navigateTo(String path, Bundle bundle) {
        // The request code is always 1, and onActivityResult does not check it.
        Router.getInstance().build(path).with(bundle).navigation(this, 1);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        return new PosSelectGoodsAdapter(mContext, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_select_goods;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a cancelled selection moves on to the next item
        if (resultCode == RESULT_CANCELED) {
            // Example: with index 2, a cancelled result sets it to 3.
            getPresenter().setIndex(getPresenter().getIndex() + 1);
        }
        if (resultCode == RESULT_OK) {
            // On RESULT_OK the returned "index" extra replaces the index (0 if absent); other
            // result codes leave it unchanged.
            getPresenter().setIndex(data.getIntExtra("index", 0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // The whole list is scanned, so if several rows are selected the last one wins.
            List<QueryGoodsResponse.ProductsBean.RowsBean> dataList = ((PosSelectGoodsAdapter) getRecyclerAdapter()).getDataList();
            QueryGoodsResponse.ProductsBean.RowsBean select = null;
            for (QueryGoodsResponse.ProductsBean.RowsBean item : dataList) {
                if (item.isSelect()) {
                    select = item;
                }
            }
            // With nothing selected, the tap does nothing and the screen stays open.
            if (select == null) {
                return;
            }
            // Any binding with islotcontrolX equal to 1 marks the product lot-controlled, and any
            // with specificationX "0" sets its specification to "0". These flags are only set
            // here, never cleared.
            if (select.getVecBindPo() != null && select.getVecBindPo().size() > 0) {
                for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean bindPoBean : select.getVecBindPo()) {
                    // Appending "" turns islotcontrolX into a string, so a value of 1 becomes "1"
                    // before the comparison.
                    if (TextUtils.equals("1", bindPoBean.getIslotcontrolX() + "")) {
                        select.setIslotcontrol(1);
                    }
                    if (TextUtils.equals("0", bindPoBean.getSpecificationX())) {
                        select.setSpecification("0");
                    }
                }
            }
            // The extras are re-read on each submit and are assumed to be present.
            Bundle bundle = getIntent().getExtras();
            posId = bundle.getString("posid");
            userId = bundle.getString("uid");
            isZenPin = bundle.getBoolean("isZenPin", false);
            isWithholdingMode = bundle.getBoolean("is_withholding_mode", false);
            isCashMode = bundle.getBoolean("is_XQgoodsxianjinxianchu", false);
            // A product with bindings goes to "goodcombinationsselect", any other lot-controlled
            // product to "goodsinglesselect". Both bundles carry the same keys, with index 0 and
            // isUpdate false.
            if (select.getIslotcontrol() == 1 && !isWithholdingMode && !isCashMode) {
                if (select.getVecBindPo() != null && select.getVecBindPo().size() > 0) {
                    Bundle combinationsSelectBundle = new Bundle();
                    combinationsSelectBundle.putSerializable("products", select);
                    combinationsSelectBundle.putString("posid", posId);
                    combinationsSelectBundle.putString("uid", userId);
                    combinationsSelectBundle.putInt("index", 0);
                    combinationsSelectBundle.putBoolean("isUpdate", false);
                    combinationsSelectBundle.putBoolean("isZenPin", isZenPin);
                    navigateTo("goodcombinationsselect", combinationsSelectBundle);
                } else {
                    Bundle singleSelectBundle = new Bundle();
                    singleSelectBundle.putSerializable("products", select);
                    singleSelectBundle.putString("posid", posId);
                    singleSelectBundle.putString("uid", userId);
                    singleSelectBundle.putInt("index", 0);
                    singleSelectBundle.putBoolean("isUpdate", false);
                    singleSelectBundle.putBoolean("isZenPin", isZenPin);
                    navigateTo("goodsinglesselect", singleSelectBundle);
                }
            } else {
                // provideId defaults to -1 when the extra is absent.
                EventBusHelper.post(new AddCarEvent(getIntent().getExtras().getInt("provideId", -1), select.getErpCode(), getIntent().getExtras().getBoolean("isZenPin", false)));
            }
            // The screen closes after all three branches, including right after starting a routed
            // screen.
            finishActivity();

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitButton = findViewById(R.id.submit);
        EventBusHelper.register(this);
        StatusBarUtil.setStatusBarBackground(this, getTitleBarLayout(), R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "选择商品", null, true);
        Bundle bundle = getIntent().getExtras();
        // This local variable shadows the products field, which stays unassigned.
        QueryGoodsResponse.ProductsBean products = (QueryGoodsResponse.ProductsBean) bundle.getSerializable("products");
        if (products != null) {
            // Without a "products" extra, no list is handed to the presenter and the screen shows
            // nothing to select.
            getPresenter().setGoodsList(products.getRows(), bundle.getString("posid"), bundle.getString("uid"), bundle.getBoolean("isZenPin", false), bundle.getBoolean("isNewAddCart", false), bundle.getBoolean("is_withholding_mode", false), bundle.getBoolean("is_XQgoodsxianjinxianchu", false));
        }
        submitButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitShopCarEvent event) {
        // Shop-car init events from any other source are ignored.
        if (TextUtils.equals("1", event.source)) {
            finishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setLightMode(this);
    }
}
