/*
 * Lets the user pick gift items for one promotion rule and returns the updated rule to the calling
 * screen. queryGifts must run first: it stores the rule, its position, the POS and user ids, and
 * seeds matchedSkus with the rule's own sku objects, which is the list handed to the adapter on
 * each refresh. setKeyword narrows that list by asking the server which of the rule's skus match a
 * keyword. addProduct and updateSku fill in per-row quantities and rule detail, using the result
 * of another screen where one is needed. reloadRules recomputes the rule total after every change,
 * and resetSelection checks the quantities and finishes with RESULT_OK.
 */
package com.quarinex.pos.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.adapter.PosSelectGiftAdapter;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.util.PosBusinessParam;
import com.quarinex.pos.util.PosBusinessParamHelper;
import com.quarinex.pos.util.PosPrintHelper;

import pos.sale.api.PosApiService;
import callback.DataCallback;
import pos.PosUrls;
import io.reactivex.functions.Consumer;
import net.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosSelectGiftPresenter extends BaseRecyclerRefreshPresenter<PosSelectGiftContract.View, PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> implements PosSelectGiftContract.Presenter {

    /**
     * Rows given to the list on each refresh; they are the same objects as in skuList, so counts
     * set on screen stay on the rule's skus.
     */
    private List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> matchedSkus;
    private String posId;
    private String uid;
    private PosGiftSaleResponse.ResultBean.RuleListBean ruleListBean;
    private PosApiService apiService;
    /**
     * Position of this rule within the server's rule list, used by setKeyword to pick the matching
     * rule out of the search response.
     */
    private int index;
    /**
     * The rule's full sku list as passed to queryGifts; setKeyword matches against it, and
     * resetSelection and reloadRules total over it instead of the adapter rows whenever it is not
     * null.
     */
    private List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> skuList;

    public PosSelectGiftPresenter() {
        matchedSkus = new ArrayList<>();
        apiService = ServiceFactory.createService(PosApiService.class);
    }

    @Override
    public void setKeyword(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("goodsinfo", keyword);
        map.put("posid", posId);
        map.put("uid", uid);
        apiService.giftSale(PosUrls.giftInfoUrl, new JSONObject(map))
                .compose(this.<BaseAppEntity<PosGiftSaleResponse>>handleEverythingResult())
                .subscribe(new Consumer<BaseAppEntity<PosGiftSaleResponse>>() {
                    @Override
                    public void accept(BaseAppEntity<PosGiftSaleResponse> response) throws Exception {
                        // Cleared first; when the response has no content or an empty rule list,
                        // nothing is added and onRefresh is not called.
                        matchedSkus.clear();
                        if (response.getContent() != null
                                && response.getContent().getResult().getRuleList() != null
                                && response.getContent().getResult().getRuleList().size() > 0) {
                            PosGiftSaleResponse.ResultBean.RuleListBean userContent = response.getContent().getResult().getRuleList().get(index);
                            List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> skuList = userContent.getSkuList();
                            // Keeps each local sku whose skuId and spuId both equal a returned
                            // sku, adding the local object rather than the response one so counts
                            // already entered are kept. For example, returned A and B against
                            // local A and C yields just local A, and results follow the response
                            // order.
                            for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean1 : skuList) {
                                for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean2 : PosSelectGiftPresenter.this.skuList) {
                                    if (TextUtils.equals(skuListBean1.getSkuId(), skuListBean2.getSkuId())
                                            && TextUtils.equals(skuListBean1.getSpuId(), skuListBean2.getSpuId())) {
                                        matchedSkus.add(skuListBean2);
                                    }
                                }
                            }
                            onRefresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed search only shows the error message and leaves matchedSkus as
                        // it was.
                        getView().showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryGifts(PosGiftSaleResponse.ResultBean.RuleListBean ruleListBean, int index, String posId, String uid) {
        this.ruleListBean = ruleListBean;
        this.index = index;
        this.posId = posId;
        this.uid = uid;
        // Appends to matchedSkus without clearing it; a null sku list adds nothing.
        if (ruleListBean.getSkuList() != null) {
            matchedSkus.addAll(ruleListBean.getSkuList());
        }
        this.skuList = ruleListBean.getSkuList();
        // Refreshes the list; the onRefresh(DataCallback) override below hands matchedSkus to it
        // and recomputes the total.
        onRefresh();
    }

    /**
     * Confirms the selection: when giftSendType is 1 each row's count is checked against its own
     * sendNum, then the total against giftGrantAmt, and only a non-zero total is returned to the
     * caller.
     */
    @Override
    public void resetSelection() {
        int selectCount = 0;

        List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> dataList = ((PosSelectGiftAdapter) getView().getRecyclerAdapter()).getDataList();
        for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean : skuList != null ? skuList : dataList) {
            // The first row over its sendNum stops the check with a toast naming the goods and its
            // limit.
            if (ruleListBean.getGiftSendType() == 1
                    && skuListBean.getCount() > skuListBean.getSendNum()) {
                getView().showToast("赠品:" + skuListBean.getGoodsName() + "选择数量大于可赠送数量" + skuListBean.getSendNum());
                return;
            }
            selectCount += skuListBean.getCount();
        }

        // Total limit: counts 2 and 2 give 4, which is rejected when giftGrantAmt is 3.
        if (selectCount > ruleListBean.getGiftGrantAmt()) {
            getView().showToast("选择数量大于可赠送数量");
            return;
        }

        // Marked selected before the zero check, so a total of 0 still leaves the rule marked
        // selected while the screen stays open.
        ruleListBean.setSelect(true);

        if (selectCount==0){
            getView().showToast("请选择商品");
            return;
        }

        // Puts the stored skuList back on the rule, replacing the adapter list that reloadRules
        // set, and returns the rule under the extra key ruleListBean.
        ruleListBean.setSkuList(skuList);
        Intent intent = new Intent();
        intent.putExtra("ruleListBean", ruleListBean);
        getView().finishActivityForResult(Activity.RESULT_OK, intent);
    }

    /**
     * Applies the result of a product pick to the row at bean.getIndex(), which updateSku fills
     * from the row position. validType picks how: "2" uses the chosen spec's spu and sku, "1" uses
     * the chosen batches, and anything else takes the row's count2 as is.
     */
    @Override
    public void addProduct(QueryGoodsResponse.ProductsBean.RowsBean bean, String validType) {
        List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> dataList = ((PosSelectGiftAdapter) getView().getRecyclerAdapter()).getDataList();
        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean = dataList.get(bean.getIndex());
        // Spec pick: the row takes the spec's title and its count2 as the count, and the rule
        // detail records the spu and a sku id parsed as a long, 0 when empty, with a
        // NumberFormatException when not numeric.
        if (TextUtils.equals("2", validType)) {
            skuListBean.setGoodsName(bean.getSkuTitle());
            getView().getRecyclerAdapter().notifyDataSetChanged();

            PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean();
            ruleinfonewBean.setRuleId(ruleListBean.getRuleId());
            ruleinfonewBean.setErpCode(skuListBean.getGoodsCode());
            ruleinfonewBean.setTotalNum(skuListBean.getAmount());
            ruleinfonewBean.setReqNum(skuListBean.getCount2());
            ruleinfonewBean.setSpu(bean.getSpuId());
            ruleinfonewBean.setSkuId(TextUtils.isEmpty(bean.getSkuId()) ? 0 : Long.valueOf(bean.getSkuId()).longValue());

            skuListBean.setRuleinfonewBean(ruleinfonewBean);
            skuListBean.setCount(skuListBean.getCount2());
            skuListBean.setValidType("2");
        } else if(TextUtils.equals("1", validType)) {
            // Batch pick: the requested number is the sum of batch quantities; batches of 2 and 3
            // give 5, which is refused when the row's amount is 4, leaving the row unchanged.
            int count = 0;
            for (QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean batchInfoBean : bean.getBatchInfo()) {
                count += batchInfoBean.getNum();
            }

            if(count>dataList.get(bean.getIndex()).getAmount()){
                getView().showToast("选择数量大于可赠送数量");
                return;
            }

            PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean();
            ruleinfonewBean.setRuleId(ruleListBean.getRuleId());
            ruleinfonewBean.setErpCode(bean.getErpCode());
            ruleinfonewBean.setTotalNum(skuListBean.getAmount());
            ruleinfonewBean.setReqNum(count);
            // The batches are kept on the rule detail, and updateSku passes them on when the row
            // is edited again.
            ruleinfonewBean.setBatchInfo(bean.getBatchInfo());

            skuListBean.setRuleinfonewBean(ruleinfonewBean);
            skuListBean.setCount(count);
        }else{
            PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean();
            ruleinfonewBean.setRuleId(ruleListBean.getRuleId());
            ruleinfonewBean.setErpCode(skuListBean.getGoodsCode());
            ruleinfonewBean.setTotalNum(skuListBean.getAmount());
            ruleinfonewBean.setReqNum(skuListBean.getCount2());

            skuListBean.setRuleinfonewBean(ruleinfonewBean);
            skuListBean.setCount(skuListBean.getCount2());
            skuListBean.setValidType("2");
        }
        // Each accepted branch ends by redrawing the list and recomputing the rule total.
        getView().getRecyclerAdapter().notifyDataSetChanged();
        reloadRules();
    }

    /**
     * Edits one row: a row with a spuId goes to the spec screen with request code 1, and a
     * validType "1" row goes to batch selection with request code 2 unless the business parameter
     * checked below is non-zero; every other row takes count2 directly.
     */
    @Override
    public void updateSku(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean, int position) {
        // Rows with a spuId skip the validType checks; the position travels in the bean's index so
        // addProduct can find the row again.
        if(!TextUtils.isEmpty(skuListBean.getSpuId())){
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
            bundle.putBoolean("isGzZenPin",true);
            getView().navigateForResult("posproductvariousspecification", bundle, 1);
            return;
        }

        // validType is turned into text before comparing, so this works whether it is held as text
        // or as a number; a null value becomes "null" and falls to the else branch.
        if(TextUtils.equals("1",skuListBean.getValidType()+"")){
            // When this parameter is non-zero no batch screen is shown: the row takes count2
            // directly, as in the else branch.
            if(!PosBusinessParamHelper.INSTANCE.isParamZero(PosBusinessParam.线下销售)){
                PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean();
                ruleinfonewBean.setRuleId(ruleListBean.getRuleId());
                ruleinfonewBean.setErpCode(skuListBean.getGoodsCode());
                ruleinfonewBean.setTotalNum(skuListBean.getAmount());
                ruleinfonewBean.setReqNum(skuListBean.getCount2());

                skuListBean.setRuleinfonewBean(ruleinfonewBean);
                skuListBean.setCount(skuListBean.getCount2());
                getView().getRecyclerAdapter().notifyDataSetChanged();
                reloadRules();
                return;
            }

            QueryGoodsResponse.ProductsBean.RowsBean bean = new QueryGoodsResponse.ProductsBean.RowsBean();
            bean.setSkuTitle(skuListBean.getGoodsName());
            bean.setErpCode(skuListBean.getGoodsCode());
            bean.setSkuType(1);
            bean.setIndex(position);
            // Passes on the batches recorded by an earlier addProduct, if any.
            if(skuListBean.getRuleinfonewBean() != null){
                bean.setBatchInfo(skuListBean.getRuleinfonewBean().getBatchInfo());
            }


            Bundle bundle = new Bundle();
            bundle.putSerializable("products", bean);
            bundle.putString("posid", posId);
            bundle.putString("uid", uid);
            bundle.putInt("index", 0);
            bundle.putBoolean("isUpdate", true);
            bundle.putBoolean("isGzZenPin",true);
            getView().navigateForResult("goodsinglesselect", bundle, 2);
        }else{
            PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean();
            ruleinfonewBean.setRuleId(ruleListBean.getRuleId());
            ruleinfonewBean.setErpCode(skuListBean.getGoodsCode());
            ruleinfonewBean.setTotalNum(skuListBean.getAmount());
            ruleinfonewBean.setReqNum(skuListBean.getCount2());

            skuListBean.setRuleinfonewBean(ruleinfonewBean);
            skuListBean.setCount(skuListBean.getCount2());
            getView().getRecyclerAdapter().notifyDataSetChanged();
            reloadRules();
        }
    }

    /**
     * Totals price times count over skuList, or over the adapter rows when skuList is null, stores
     * it as the rule price and shows it; price 5 with count 2 plus price 3 with count 1 gives 13.
     * The rule's sku list is then set to the adapter rows.
     */
    @Override
    public void reloadRules() {
        List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> dataList = ((PosSelectGiftAdapter) getView().getRecyclerAdapter()).getDataList();
        int price = 0;
        for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean : skuList != null ? skuList : dataList) {
            price += skuListBean.getPrice() * skuListBean.getCount();
        }

        ruleListBean.setRulePrice(price);
        ruleListBean.setSkuList(dataList);

        getView().setPrice("" + price);
    }

    /**
     * Paging and pull-to-refresh are switched off because the rows come from memory; matchedSkus
     * is delivered before reloadRules so the total is worked out after the list is handed over.
     */
    @Override
    public void onRefresh(DataCallback<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> callback) {
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setEnableRefresh(false);
        callback.onSuccess(matchedSkus);
        reloadRules();
    }

    /**
     * Nothing to load, as load-more is disabled in onRefresh.
     */
    @Override
    public void onLoadMore(DataCallback<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> callback) {
    }
}
