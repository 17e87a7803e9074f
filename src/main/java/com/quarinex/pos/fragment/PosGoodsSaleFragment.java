/*
 * Runs the goods-sale screen on top of BasePosSaleFragment: it switches between sale mode (销售) and
 * withholding mode (预提), offers to import a member's existing cart, adds goods that arrive as
 * AddCarEvent and sends tickets to print. The mode flag lives in the presenter. Every switch path
 * calls setWithholdingMode and then repaints the two tabs through updateModeViews. Both tab clicks
 * refuse to switch while the list adapter holds items, and after a successful switch they
 * reinitialise the cart. The view fields are bound only in onViewCreated, so any code that touches
 * them, including onExtraInit, depends on that having run first.
 */
package com.quarinex.pos.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.pos.R;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.event.AddCarEvent;
import com.quarinex.pos.model.PosGoodsSale;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.presenter.PosGoodsListContract;
import com.quarinex.pos.presenter.PosGoodsSaleListPresenter;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import callback.ActionCallback;
import app.config3.AppConfig;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import payment.UserSession;
import pos.PosUrls;
import prefs.SpUtil;

import java.util.List;

public class PosGoodsSaleFragment extends BasePosSaleFragment<PosGoodsListContract.ProductView,
        PosGoodsSaleListPresenter,QueryShopCarResponse.SkuListBean> implements PosGoodsListContract.ProductView {


    /**
     * Container that receives the "预置" text button built in onExtraInit; it stays null until
     * onViewCreated binds it.
     */
    public LinearLayout llAddClick;

    // 销售模式 viewId
    public TextView saleModeText;
    // 预提模式 viewId
    public TextView withholdingModeText;
    // 销售模式的选中条
    public View saleModeLine;
    // 预提模式的选中条
    public View withholdingModeLine;

    @Override
    public PosGoodsSaleListPresenter createPresenter() {
        return new PosGoodsSaleListPresenter();
    }


    /**
     * Builds a white 15sp "预置" label whose click opens the preset-goods page, and appends it to
     * llAddClick; if llAddClick has not been bound yet, addView throws a NullPointerException.
     */
    @Override
    public void onExtraInit() {
        TextView textView = new TextView(mContext);
        textView.setText("预置");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        textView.setOnClickListener(v->{
            openPresetGoods(v);
        });

        llAddClick.addView(textView);

    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_fragment_goods_list_new;
    }


    /**
     * Constant template type that this sale screen reports to the base class.
     */
    @Override
    public String getTicketTemplateType() {
        return "0";
    }



    /**
     * Chooses the presenter call by app code: for the one app code tested here it calls
     * submitReturn, and for any other it calls submitSale. Both calls pass tradeId, the product
     * template code from the POS settings and the cloud print URL. The cast means the host
     * activity must be PosProductSaleActivity, or a ClassCastException is thrown.
     */
    @Override
    public void printTicket(String tradeId) {
        if("app3songshu".equals(AppConfig.getAppCode())){
            ((PosProductSaleActivity) getActivity()).getPresenter().submitReturn(tradeId, null,PosPrintHelper.getPosSettingModel().getProductTemplateCode(), PosUrls.cloudPosPrintBillTextUrl);
        }else {
            ((PosProductSaleActivity) getActivity()).getPresenter().submitSale(tradeId, null, PosPrintHelper.getPosSettingModel().getProductTemplateCode(), PosUrls.cloudPosPrintBillTextUrl);

        }

    }


    /**
     * Gives callers outside the fragment the cart response that the presenter currently holds.
     */
    public QueryShopCarResponse getShopCarInfo() {
        return mPresenter.getMShopCarResponse();
    }


    /**
     * Asks the cashier whether to import the member's existing cart. On confirm, the mode is
     * aligned with the cart first, so rows render under the matching mode. An isPerson of "0" then
     * renders the list, and any other value (null included) clears the cart instead. On cancel the
     * cart is reinitialised.
     */
    @Override
    public void showSkuList(List<QueryShopCarResponse.SkuListBean> list, String isPerson, boolean isWithholding) {
        BaseConfirmDialog.newInstance("提示", "当前会员购物车有商品，是否需要调入",false, new ActionCallback() {
            @Override
            public void onConfirm() {
                // True exactly when the presenter's mode differs from isWithholding; for example,
                // the presenter is in sale mode (false) while the cart is withholding (true), so
                // the mode switches to withholding.
                if((getPresenter().ismIsWithholdingMode() && !isWithholding) || (!getPresenter().ismIsWithholdingMode() && isWithholding)){
                    getPresenter().setWithholdingMode(isWithholding);
                    refreshModeViews(PosGoodsSaleFragment.this);
                }
                if(TextUtils.equals("0",isPerson)){
                    getPresenter().renderItems(list,isPerson);
                }else{
                    clearCart();
                }

            }

            @Override
            public void onCancel() {
                getPresenter().initShoppingCart();
            }
        }).show(getFragmentManager(),null);
    }

    /**
     * Left empty: this screen ignores product-list results.
     */
    @Override
    public void showProducts(List<PosGoodsSale> posGoodsSaleList, String isPerson, Boolean totalPage, String currentPage, String totalCount) {

    }


    /**
     * Runs on the main thread. Events carrying another provider id are dropped, so several
     * subscribed fragments each react only to their own. The isZenPin flag is stored in
     * searchOnly, which later goes to the preset page, and the goods code is searched with "1" as
     * the zenPinOrPerson argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCarEvent event) {
        if (provideId() != event.provideId) {
            return;
        }
        searchOnly = event.isZenPin;
        String zenPinOrPerson = "1";
        getPresenter().searchGoods(event.goodsCode,searchOnly,null, zenPinOrPerson, 0, null);
    }

    /**
     * Returns 0 before the adapter exists, so callers need no null check.
     */
    public int getItemCount() {
        return goodsListAdapter != null?goodsListAdapter.getItemCount():0;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llAddClick = view.findViewById(R.id.ll_add_click);

        saleModeText = view.findViewById(R.id.tv_sale_mode);
        withholdingModeText = view.findViewById(R.id.tv_withholding_mode);
        saleModeLine = view.findViewById(R.id.sale_mode_line);
        withholdingModeLine = view.findViewById(R.id.withholding_mode_line);

        // Sale tab, debounced so a burst of taps fires once. Nothing happens if the screen is
        // already in sale mode. The switch is refused with a toast while rows are listed, because
        // those rows belong to the current mode. Otherwise the mode is switched, the tabs are
        // repainted and the cart is reinitialised.
        ClickUtils.applySingleDebouncing(saleModeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果当前是销售模式，直接返回
                if(!getPresenter().ismIsWithholdingMode()){
                    return;
                }
                // 当前页面有数据的话则不能再切换页面状态
                if (goodsListAdapter.getItemCount() > 0) {
                    ToastUtils.showShort("当前页面有数据，不能切换到销售模式");
                    return;
                }
                getPresenter().setWithholdingMode(false);
                refreshModeViews(PosGoodsSaleFragment.this);
                getPresenter().initShoppingCart();
            }
        });
        // Withholding tab, with the same guards as the sale tab plus a permission flag read from
        // SharedPreferences key "yt" (default false). Without that flag, a dialog explains the
        // missing permission; its button only dismisses it, and the mode stays unchanged.
        ClickUtils.applySingleDebouncing(withholdingModeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果当前是预提模式，直接返回
                if(getPresenter().ismIsWithholdingMode()){
                    return;
                }
                // 当前页面有数据的话则不能再切换页面状态
                if (goodsListAdapter.getItemCount() > 0) {
                    ToastUtils.showShort("当前页面有数据，不能切换到预提模式");
                    return;
                }
                // 没有此权限时，提示没权限。
                if(SpUtil.getBoolean("yt", false)) {
                    getPresenter().setWithholdingMode(true);
                    refreshModeViews(PosGoodsSaleFragment.this);
                    getPresenter().initShoppingCart();
                }else{
                    ConfirmDialog.newInstance("您当前没有预提权限，请配置权限", "完成", (dialog, which) -> {
                        dialog.dismiss();
                    }).show(getChildFragmentManager(),null);
                }
            }
        });

    }

    /**
     * Treats the boolean as the withholding flag. It returns early when the flag already matches;
     * otherwise it sets the mode and repaints. Unlike the tab clicks, it neither checks the item
     * count nor reinitialises the cart.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if(isLoading == getPresenter().ismIsWithholdingMode()){
            return;
        }
        getPresenter().setWithholdingMode(isLoading);
        updateModeViews();
    }

    /**
     * Static entry used from anonymous listeners and callbacks; it only forwards to
     * updateModeViews on the given fragment.
     */
    public static void refreshModeViews(PosGoodsSaleFragment fragment) {
        fragment.updateModeViews();
    }

    /**
     * Gives the active tab colour pos_FE5747, bold text and a visible underline, and gives the
     * other tab text_color_333333, normal weight and an INVISIBLE line, which keeps its layout
     * space so the tabs do not shift. getContext must be non-null here, so the fragment has to be
     * attached.
     */
    private void updateModeViews(){
        // 当前颜色色值 文字选中后颜色
        int modeTextColor = ContextCompat.getColor(getContext(), R.color.pos_FE5747);
        // 默认颜色 设置黑色
        int defaultColor = ContextCompat.getColor(getContext(), R.color.text_color_333333);
        // 预提模式 选中
        if (getPresenter().ismIsWithholdingMode()) {
            withholdingModeText.setTextColor(modeTextColor);
            withholdingModeLine.setVisibility(View.VISIBLE);
            withholdingModeText.setTypeface(Typeface.DEFAULT_BOLD);

            saleModeText.setTextColor(defaultColor);
            saleModeLine.setVisibility(View.INVISIBLE);
            saleModeText.setTypeface(Typeface.DEFAULT);

        } else { // 销售模式 选中
            withholdingModeText.setTextColor(defaultColor);
            withholdingModeLine.setVisibility(View.INVISIBLE);
            withholdingModeText.setTypeface(Typeface.DEFAULT);

            saleModeText.setTextColor(modeTextColor);
            saleModeLine.setVisibility(View.VISIBLE);
            saleModeText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }



    /**
     * Routes to "pospresetgoods" with the POS id, the user id, source 1, isReturnGoods false and
     * the current searchOnly value, so the zenpin choice from the last AddCarEvent carries into
     * the preset screen.
     */
    private void openPresetGoods(View view){

        Bundle bundle = new Bundle();
        bundle.putString("posId", UserSession.INSTANCE.getPosId());
        bundle.putString("uId",UserSession.INSTANCE.getUid());
        bundle.putInt("source",1);
        bundle.putBoolean("isReturnGoods", false);
        bundle.putBoolean("isZenPin", searchOnly);
        Router.getInstance().build("pospresetgoods").with(bundle).navigation(mContext);
    }

}
