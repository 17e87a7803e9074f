/*
 * Maps fifty-two point-of-sale commands to their screen classes: fifty-one activity classes and
 * one fragment, PosSetting1Fragment under "pos_setting_new". loadInto allocates the private
 * HashMap only when the field is null and then inserts every pair in one pass, so a later call
 * reuses the map and rewrites identical values rather than adding entries. kwFindValueByCmd is a
 * single case-sensitive get on that map. It returns the registered class, returns null for a
 * command that is not listed, and throws NullPointerException if loadInto has never run. Every key
 * is distinct, so no put overwrites an earlier one.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.pos.activity.PosCashierPaymentActivity;
import com.quarinex.pos.activity.PosCashierPaymentChangeActivity;
import com.quarinex.pos.activity.PosChoiceConsumerActivity;
import com.quarinex.pos.activity.PosChoiceCouponActivity;
import com.quarinex.pos.activity.PosChoicePromotionRuleActivity;
import com.quarinex.pos.activity.PosCombinationGoodDetailsActivity;
import com.quarinex.pos.activity.PosGiftDistributionActivity;
import com.quarinex.pos.activity.PosMarketCouponActivity;
import com.quarinex.pos.activity.PosNormalReturnChoiceMultipleBatchActivity;
import com.quarinex.pos.activity.PosNormalReturnChoiceProductActivity;
import com.quarinex.pos.activity.PosNormalReturnChoiceSingleBatchActivity;
import com.quarinex.pos.activity.PosNormalReturnSettingBatchActivity;
import com.quarinex.pos.activity.PosPresetGoodsActivity;
import com.quarinex.pos.activity.PosProductReturnCashierActivity;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.activity.PosProductSuitVariousSpecificationActivity;
import com.quarinex.pos.activity.PosProductVariousSpecificationActivity;
import com.quarinex.pos.activity.PosRechargeActivity;
import com.quarinex.pos.activity.PosRechargeDetailActivity;
import com.quarinex.pos.activity.PosScheduleOrderActivity;
import com.quarinex.pos.activity.PosSelectGiftActivity;
import com.quarinex.pos.activity.PosSelectGiftGradientActivity;
import com.quarinex.pos.activity.PosSelectGoodsActivity;
import com.quarinex.pos.activity.PosViolationOrderActivity;
import com.quarinex.pos.activity.PosWriteOffActivity;
import com.quarinex.pos.activity.PosWriteOffDetailActivity;
import com.quarinex.pos.activity.voms.PosVSCashierActivity;
import com.quarinex.pos.activity.voms.PosVSCashierReturnActivity;
import com.quarinex.pos.activity.voms.PosVSRechargeActivity;
import com.quarinex.pos.activity.voms.PosVSRechargeSelectActivity;
import com.quarinex.pos.activity.voms.PosVSReturnActivity;
import com.quarinex.pos.activity.voms.PosVSReturnSelectActivity;
import com.quarinex.pos.activity.voms.PosVSSaleActivity;
import com.quarinex.pos.activity.voms.PosVSSaleAllActivity;
import com.quarinex.pos.ui.card.PosEntityCardActivity;
import com.quarinex.pos.ui.card.PosStoreValueCardActivity;
import com.quarinex.pos.ui.possetting.activity.PosChoiceStoreActivity;
import com.quarinex.pos.ui.possetting.activity.PosH5SelectStoreActivity;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSelectActivity;
import com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSettingActivity;
import com.quarinex.pos.ui.possetting.fragment.PosSetting1Fragment;
import com.quarinex.pos.ui.returnbatch.PosBatchInputActivity;
import com.quarinex.pos.ui.returngift.PosOrderGiftActivity;
import com.quarinex.pos.ui.returngoods.PosProductReturnActivity;
import com.quarinex.pos.ui.returngoodsselect.PosOrderReturnChoiceProductActivity;
import com.quarinex.pos.ui.salebatch.activity.PosCombinationBatchActivity;
import com.quarinex.pos.ui.salebatch.activity.PosCombinationValidityPeriodActivity;
import com.quarinex.pos.ui.salebatch.activity.PosCommonBatchActivity;
import com.quarinex.pos.ui.salebatch.activity.PosSingleValidityPeriodActivity;
import com.quarinex.pos.ui.withholding.activity.PosWithholdingActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_pos implements IRouteRoot,CommandValueProvider{
    /**
     * The field is null until loadInto runs; after that it changes only through loadInto's puts.
     */
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // A single HashMap get, so lookup cost does not grow with the fifty-two entries.
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        // Allocation happens only on the first call; later calls keep the existing entries.
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        // This key is the class's simple name in mixed case, unlike most keys; a lowercase
        // spelling would not resolve.
        routes.put("PosCombinationGoodDetailsActivity",PosCombinationGoodDetailsActivity.class);
        routes.put("afterverification",PosWriteOffActivity.class);
        routes.put("batchinput",PosBatchInputActivity.class);
        // Two card commands go to different classes: "card" to PosStoreValueCardActivity and
        // "entitycard" to PosEntityCardActivity.
        routes.put("card",PosStoreValueCardActivity.class);
        routes.put("choicecoupon",PosChoiceCouponActivity.class);
        routes.put("choicestore",PosChoiceStoreActivity.class);
        routes.put("customer",PosChoiceConsumerActivity.class);
        routes.put("entitycard",PosEntityCardActivity.class);
        routes.put("giftselect",PosSelectGiftActivity.class);
        routes.put("giftselectgradient",PosSelectGiftGradientActivity.class);
        // Validity-period screens are chosen by key: "goodcombinationsselect" gives
        // PosCombinationValidityPeriodActivity and "goodsinglesselect" gives
        // PosSingleValidityPeriodActivity. "goodgiftdistributionsselect", between them, goes to
        // PosGiftDistributionActivity.
        routes.put("goodcombinationsselect",PosCombinationValidityPeriodActivity.class);
        routes.put("goodgiftdistributionsselect",PosGiftDistributionActivity.class);
        routes.put("goodsinglesselect",PosSingleValidityPeriodActivity.class);
        // Returns are spread across several keys: "goodsreturn" gives
        // PosProductReturnCashierActivity while "posproductreturn" gives PosProductReturnActivity,
        // and "orderreturnchoiceproduct" and the four "normalreturn" keys each have their own
        // class.
        routes.put("goodsreturn",PosProductReturnCashierActivity.class);
        routes.put("goodsselect",PosSelectGoodsActivity.class);
        routes.put("normalreturnchoicemultiplebatch",PosNormalReturnChoiceMultipleBatchActivity.class);
        routes.put("normalreturnchoiceproduct",PosNormalReturnChoiceProductActivity.class);
        routes.put("normalreturnchoicesinglebatch",PosNormalReturnChoiceSingleBatchActivity.class);
        routes.put("normalreturnsettingbatch",PosNormalReturnSettingBatchActivity.class);
        routes.put("orderreturnchoiceproduct",PosOrderReturnChoiceProductActivity.class);
        // Settings has two entries: "pos_setting_new" returns the fragment class
        // PosSetting1Fragment and "posnewsetting" returns the activity
        // PosSetting1FragmentActivity, so the kind of class returned depends on which key is used.
        routes.put("pos_setting_new",PosSetting1Fragment.class);
        routes.put("pos_template_setting",PosTicketTemplateSettingActivity.class);
        // The other virtual-service keys share the "posvirtualservice" prefix, but this one starts
        // with "posallvirtualservice" and resolves to PosVSSaleAllActivity rather than
        // PosVSSaleActivity.
        routes.put("posallvirtualservicesale",PosVSSaleAllActivity.class);
        routes.put("poscashierpayment",PosCashierPaymentActivity.class);
        routes.put("poscashierpaymentchange",PosCashierPaymentChangeActivity.class);
        routes.put("posmarketcoupon",PosMarketCouponActivity.class);
        routes.put("posnewsetting",PosSetting1FragmentActivity.class);
        routes.put("posorderrefundgiftrule",PosOrderGiftActivity.class);
        routes.put("pospresetgoods",PosPresetGoodsActivity.class);
        routes.put("posproductreturn",PosProductReturnActivity.class);
        routes.put("posproductsale",PosProductSaleActivity.class);
        routes.put("posproductsuitvariousspecification",PosProductSuitVariousSpecificationActivity.class);
        routes.put("posproductvariousspecification",PosProductVariousSpecificationActivity.class);
        routes.put("posproductwithholding",PosWithholdingActivity.class);
        // "posselectdept" and "choicestore" are distinct entries, resolving to
        // PosH5SelectStoreActivity and PosChoiceStoreActivity respectively.
        routes.put("posselectdept",PosH5SelectStoreActivity.class);
        routes.put("postickettemplateselect",PosTicketTemplateSelectActivity.class);
        routes.put("posvirtualservicecashier",PosVSCashierActivity.class);
        routes.put("posvirtualservicecashierreturn",PosVSCashierReturnActivity.class);
        routes.put("posvirtualservicerecharge",PosVSRechargeActivity.class);
        routes.put("posvirtualservicerechargeselect",PosVSRechargeSelectActivity.class);
        routes.put("posvirtualservicereturn",PosVSReturnActivity.class);
        routes.put("posvirtualservicesale",PosVSSaleActivity.class);
        routes.put("posvirtualserviceselectreturnsale",PosVSReturnSelectActivity.class);
        // "productcashier" gives PosProductSaleCashierActivity, distinct from "poscashierpayment"
        // and "posproductsale" above.
        routes.put("productcashier",PosProductSaleCashierActivity.class);
        routes.put("promotionrule",PosChoicePromotionRuleActivity.class);
        // "recharge" returns PosRechargeActivity, separate from the virtual-service recharge keys.
        routes.put("recharge",PosRechargeActivity.class);
        // This key and the two batch keys below use camel case, so "rechargedetail" or
        // "salecommonbatch" in lowercase would return null.
        routes.put("rechargeDetail",PosRechargeDetailActivity.class);
        routes.put("saleCombinationBatch",PosCombinationBatchActivity.class);
        routes.put("saleCommonBatch",PosCommonBatchActivity.class);
        routes.put("scheduleorder",PosScheduleOrderActivity.class);
        // Write-off has two keys: "afterverification" resolves to PosWriteOffActivity and
        // "verificationdetail" to PosWriteOffDetailActivity.
        routes.put("verificationdetail",PosWriteOffDetailActivity.class);
        routes.put("violationorder",PosViolationOrderActivity.class);

    }


}
