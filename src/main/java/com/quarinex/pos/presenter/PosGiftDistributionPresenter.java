/*
 * Shows a fixed list of gift rules and, once the user has chosen, collects the picked gift lines
 * and moves on to the product cashier screen. submitGiftDistribution stores the rule list and
 * session values, and the refresh path hands that list to the recycler as a single page with
 * refresh and load-more switched off. loadGiftRules reads the selections back from the adapter and
 * posts any gift lines with a positive requested count to the gift URL. It navigates only after
 * that call succeeds, or straight away when nothing qualifies.
 */
package com.quarinex.pos.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.pos.adapter.PosGiftDistributionAdapter;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import pos.sale.api.PosApiService;
import io.reactivex.functions.Consumer;
import callback.DataCallback;
import net.ServiceFactory;
import pos.PosUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosGiftDistributionPresenter extends BaseRecyclerRefreshPresenter<PosGiftDistributionContract.View, PosGiftSaleResponse.ResultBean.RuleListBean> implements PosGiftDistributionContract.GiftDistributionActions {
    /**
     * Created once per presenter; loadGiftRules is the only method here that calls it.
     */
    private PosApiService api = ServiceFactory.createService(PosApiService.class);
    /**
     * Set only by submitGiftDistribution and null until then; onRefresh(callback) passes it on as
     * it is.
     */
    private List<PosGiftSaleResponse.ResultBean.RuleListBean> ruleList;
    private String posId;
    private String uid;
    private String companyId;
    /**
     * posId, uid, companyId and memberInfo are kept so loadGiftRules can send posId and uid to the
     * server and put all four into the navigation bundle.
     */
    private MemberLoginInfo memberInfo;
    @Override
    public void submitGiftDistribution(List<PosGiftSaleResponse.ResultBean.RuleListBean> ruleList,String posId, String uid, String companyId, MemberLoginInfo memberInfo) {
        this.ruleList = ruleList;
        this.posId = posId;
        this.uid = uid;
        this.companyId = companyId;
        this.memberInfo = memberInfo;
        // The fields are stored before refreshing because onRefresh(callback) and loadGiftRules
        // both read them.
        onRefresh();
    }

    @Override
    public void onRefresh(DataCallback<PosGiftSaleResponse.ResultBean.RuleListBean> callback) {
        // The caller supplies the rule list whole, so pull-to-refresh and load-more are disabled
        // and the stored list is returned as the only page.
        getView().getRefreshLayout().setEnableRefresh(false);
        getView().getRefreshLayout().setEnableLoadMore(false);
        callback.onSuccess(ruleList);
    }

    @Override
    public void onLoadMore(DataCallback<PosGiftSaleResponse.ResultBean.RuleListBean> callback) {

    }

    @Override
    public void loadGiftRules(final String trademanName, final String trademanId) {
        PosGiftDistributionAdapter adapter = (PosGiftDistributionAdapter) getView().getRecyclerAdapter();
        // Selections are read from the adapter's current data rather than from the stored ruleList
        // field.
        List<PosGiftSaleResponse.ResultBean.RuleListBean> datas = adapter.getDataList();
        List<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean> reslist = new ArrayList<>();
        for (PosGiftSaleResponse.ResultBean.RuleListBean dto : datas) {
            if (dto.isSelect()){
                // Stage mode 0 takes gift lines straight from the rule's SKU list; any other mode
                // walks the rule's stages and uses only the selected ones.
                if (dto.getStageMode() == 0){
                    for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean : dto.getSkuList()) {
                        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = skuListBean.getRuleinfonewBean();
                        // Only lines with a positive requested count are sent; a selected rule
                        // whose two SKUs ask for 2 and 0 adds one line. The beans are changed in
                        // place, so the adapter's items keep the trademan values afterwards.
                        if (ruleinfonewBean != null && ruleinfonewBean.getReqNum() > 0){
                            ruleinfonewBean.setTrademanId(trademanId);
                            ruleinfonewBean.setTrademanName(trademanName);
                            reslist.add(ruleinfonewBean);
                        }
                    }
                }else{
                    for (PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage : dto.getStages()) {
                        if (!stage.isSelect())
                            continue;

                        for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean : stage.getSkuList()) {
                            PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean.RuleinfonewBean ruleinfonewBean = skuListBean.getRuleinfonewBean();
                            if (ruleinfonewBean != null && ruleinfonewBean.getReqNum() > 0) {
                                ruleinfonewBean.setTrademanId(trademanId);
                                ruleinfonewBean.setTrademanName(trademanName);
                                // Staged lines also carry their stage data; stage.getStage() is
                                // parsed as an int, so a non-numeric stage throws
                                // NumberFormatException and ends the whole method before any
                                // request.
                                ruleinfonewBean.setOrderStageValue(skuListBean.getOrderStageValue());
                                ruleinfonewBean.setStage(Integer.parseInt(stage.getStage()));
                                ruleinfonewBean.setStageMode(skuListBean.getStageMode());
                                ruleinfonewBean.setStageNum(stage.getNum());
                                reslist.add(ruleinfonewBean);
                            }
                        }
                    }
                }
            }
        }

        //已选规则送货品
        if(reslist.size() > 0) {
            // The picked lines go out as a JSON object holding one RuleInfoList array, sent as
            // ruleinfonew while ruleinfo is left empty.
            JSONObject ruleInfoNewjSONObject = new JSONObject();
            ruleInfoNewjSONObject.put("RuleInfoList", JSON.toJSON(reslist));

            Map<String, String> map = new HashMap<>();
            // The tenant and entity ids are read at call time from the login session and the POS
            // settings.
            map.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
            map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
            map.put("posid", posId);
            map.put("uid", uid);
            map.put("ruleinfo", "");
            map.put("ruleinfonew", ruleInfoNewjSONObject.toJSONString());

            // Navigation happens only on success; on error the user gets a toast and stays on this
            // screen with the selection intact.
            api.queryShopCartItems(PosUrls.selectGiftUrl, map)
                    .compose(this.handleEverythingResult())
                    .subscribe(new Consumer<BApiDataEntity4>() {
                        @Override
                        public void accept(BApiDataEntity4 response) throws Exception {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uid);
                            bundle.putString("posid", posId);
                            bundle.putString("companyid", companyId);
                            bundle.putSerializable("memberinfo", memberInfo);
                            // This screen is closed right after the cashier screen is opened.
                            Router.getInstance().build("productcashier").with(bundle).navigation(getView().provideContext());
                            getView().finishActivity();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getView().showToast(throwable.getMessage());
                        }
                    });
        } else{
            // With no gift lines picked there is nothing to send, so it navigates directly with
            // the same four bundle values.
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            bundle.putString("posid", posId);
            bundle.putString("companyid", companyId);
            bundle.putSerializable("memberinfo", memberInfo);
            Router.getInstance().build("productcashier").with(bundle).navigation(getView().provideContext());
            getView().finishActivity();
        }
    }

}
