/*
 * Contract for gift distribution: a recycler-refresh view, a presenter over gift rule items that
 * loads rules for rule codes and a VIP flag and submits the chosen rules with salesperson, uid and
 * member data, and a listener reporting a selected rule with a type.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosGiftSaleResponse;

import java.util.List;

public interface PosGiftDistributionContract {

    interface View extends BaseRecyclerRefreshContact.View {
    }

    interface GiftDistributionActions extends BaseRecyclerRefreshContact.Presenter<PosGiftSaleResponse.ResultBean.RuleListBean> {
        void loadGiftRules(String ruleCodes, String vipFlag);

        void submitGiftDistribution(List<PosGiftSaleResponse.ResultBean.RuleListBean> params, String trademanid, String trademanname, String uid, MemberLoginInfo memberLoginInfo);
    }

    interface GiftRuleSelectListener {
        void onRuleSelected(PosGiftSaleResponse.ResultBean.RuleListBean ruleListBean, int type);
    }
}
