package com.quarinex.pos.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.pos.adapter.PosSelectGiftGadientAdapter;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.QueryGoodsResponse;

import callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for picking the stages of a gradient gift rule and the gift SKUs of each stage. Rows are
 * the rule's stages; every edit is made on the rule's own stage and SKU objects, which go back to the
 * caller under "ruleListBean".
 */
public class PosSelectGiftGradientPresenter extends BaseRecyclerRefreshPresenter<PosSelectGiftGradientContract.View, PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean> implements PosSelectGiftGradientContract.Presenter {

    private final List<PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean> shownStages = new ArrayList<>();
    private PosGiftSaleResponse.ResultBean.RuleListBean ruleListBean;
    private String posId;
    private String uid;
    private int index;
    /** The SKU sent to the spec picker, whose result comes back through addProduct. */
    private PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean pendingSku;

    public void initData(PosGiftSaleResponse.ResultBean.RuleListBean ruleListBean, int index, String posId, String uid) {
        queryGifts(ruleListBean, index, posId, uid);
    }

    @Override
    public void queryGifts(PosGiftSaleResponse.ResultBean.RuleListBean ruleListBean, int index, String posId, String uid) {
        this.ruleListBean = ruleListBean;
        this.index = index;
        this.posId = posId;
        this.uid = uid;
        // the list is shown by the screen's first refresh
        filter("");
    }

    /** A scanned barcode narrows the list to the stages holding that gift. */
    public void queryGift(String barcode) {
        setKeyword(barcode);
    }

    /** Shows the stages with a gift whose goods code or barcode equals the keyword; all for an empty one. */
    @Override
    public void setKeyword(String keyword) {
        filter(keyword);
        onRefresh();
    }

    private void filter(String keyword) {
        shownStages.clear();
        if (ruleListBean == null || ruleListBean.getStages() == null) {
            return;
        }
        for (PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage : ruleListBean.getStages()) {
            if (TextUtils.isEmpty(keyword)) {
                shownStages.add(stage);
                continue;
            }
            if (stage.getSkuList() == null) {
                continue;
            }
            for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku : stage.getSkuList()) {
                if (TextUtils.equals(keyword, sku.getGoodsCode()) || TextUtils.equals(keyword, sku.getGaseBarCode())) {
                    shownStages.add(stage);
                    break;
                }
            }
        }
    }

    /**
     * Type 2 takes the quantity entered for the stage (its dialogNumber) and selects the stage when it
     * is above 0; any other type toggles the stage.
     */
    @Override
    public void selectStage(PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean item, int stageNum, int pos) {
        if (stageNum == 2) {
            item.setNum(item.getDialogNumber());
            item.setSelect(Integer.parseInt(item.getDialogNumber()) > 0);
        } else {
            item.setSelect(!item.isSelect());
        }
        getView().getRecyclerAdapter().notifyItemChanged(pos);
        reloadRules();
    }

    /** Unselects every stage and clears the gift counts. */
    public void resetStages() {
        if (ruleListBean != null && ruleListBean.getStages() != null) {
            for (PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage : ruleListBean.getStages()) {
                stage.setSelect(false);
                if (stage.getSkuList() == null) {
                    continue;
                }
                for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku : stage.getSkuList()) {
                    sku.setCount(0);
                    sku.setCount2(0);
                    sku.setRuleinfonewBean(null);
                }
            }
        }
        getView().getRecyclerAdapter().notifyDataSetChanged();
        reloadRules();
    }

    @Override
    public void resetSelection() {
        resetStages();
    }

    /** Rows with a spuId open the spec picker first; all others take count2 directly. */
    @Override
    public void updateSku(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean, int position) {
        if (!TextUtils.isEmpty(skuListBean.getSpuId())) {
            pendingSku = skuListBean;
            QueryGoodsResponse.ProductsBean.RowsBean bean = new QueryGoodsResponse.ProductsBean.RowsBean();
            bean.setSpuId(skuListBean.getSpuId());
            bean.setIndex(position);
            bean.setSkuTitle(skuListBean.getGoodsName2());
            bean.setErpCode(skuListBean.getGoodsCode());
            bean.setSkuBarCode(skuListBean.getGaseBarCode());
            Bundle bundle = new Bundle();
            bundle.putSerializable("products", bean);
            bundle.putString("posid", posId);
            bundle.putString("uid", uid);
            bundle.putInt("index", 0);
            bundle.putBoolean("isGzZenPin", true);
            getView().navigateTo("posproductvariousspecification", bundle, 1);
            return;
        }
        applyCount(skuListBean, null);
        getView().getRecyclerAdapter().notifyItemChanged(position);
        reloadRules();
    }

    private void applyCount(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean, QueryGoodsResponse.ProductsBean.RowsBean spec) {
        int count = skuListBean.getCount2() == null ? 0 : skuListBean.getCount2();
        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean();
        ruleinfonewBean.setRuleId(ruleListBean.getRuleId());
        ruleinfonewBean.setErpCode(skuListBean.getGoodsCode());
        ruleinfonewBean.setTotalNum(skuListBean.getAmount());
        ruleinfonewBean.setReqNum(count);
        if (spec != null) {
            ruleinfonewBean.setSpu(spec.getSpuId());
            ruleinfonewBean.setSkuId(TextUtils.isEmpty(spec.getSkuId()) ? 0 : Long.valueOf(spec.getSkuId()).longValue());
            skuListBean.setGoodsName(spec.getSkuTitle());
        }
        skuListBean.setRuleinfonewBean(ruleinfonewBean);
        skuListBean.setCount(count);
    }

    /** The spec picked for the SKU sent to the spec picker. */
    @Override
    public void addProduct(QueryGoodsResponse.ProductsBean.RowsBean rowsBean, String validType) {
        if (pendingSku == null || rowsBean == null) {
            return;
        }
        applyCount(pendingSku, rowsBean);
        pendingSku = null;
        getView().getRecyclerAdapter().notifyDataSetChanged();
        reloadRules();
    }

    /** Price of the gifts of the selected stages. */
    @Override
    public void reloadRules() {
        int price = 0;
        if (ruleListBean != null && ruleListBean.getStages() != null) {
            for (PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage : ruleListBean.getStages()) {
                if (!stage.isSelect() || stage.getSkuList() == null) {
                    continue;
                }
                for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku : stage.getSkuList()) {
                    price += sku.getPrice() * sku.getCount();
                }
            }
            ruleListBean.setRulePrice(price);
        }
        getView().setPrice("" + price);
    }

    /**
     * Checks the selection and returns the rule to the caller: at least one stage with gifts, and no
     * more gifts in all than the rule's giftGrantAmt.
     */
    public void confirmSelection() {
        int selectCount = 0;
        for (PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage : ruleListBean.getStages() == null ? new ArrayList<PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean>() : ruleListBean.getStages()) {
            if (!stage.isSelect() || stage.getSkuList() == null) {
                continue;
            }
            for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku : stage.getSkuList()) {
                selectCount += sku.getCount();
            }
        }
        if (selectCount == 0) {
            getView().showToast("请选择商品");
            return;
        }
        if (ruleListBean.getGiftGrantAmt() > 0 && selectCount > ruleListBean.getGiftGrantAmt()) {
            getView().showToast("选择数量大于可赠送数量");
            return;
        }
        ruleListBean.setSelect(true);
        Intent intent = new Intent();
        intent.putExtra("ruleListBean", ruleListBean);
        getView().finishActivityForResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onRefresh(DataCallback<PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean> callback) {
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setEnableRefresh(false);
        callback.onSuccess(new ArrayList<>(shownStages));
        reloadRules();
    }

    @Override
    public void onLoadMore(DataCallback<PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean> callback) {
    }
}
