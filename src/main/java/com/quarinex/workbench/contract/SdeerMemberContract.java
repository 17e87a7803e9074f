/*
 * Declares the view and presenter pair for a screen. The presenter's loadData drives the view,
 * which receives opportunity info with shortcut data, rule details, or a toast message.
 */
package com.quarinex.workbench.contract;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.workbench.model.OpportunityInfoListResponse;
import com.quarinex.workbench.model.RulesDetailsModel;

import app.workbench.model.ShortcutModel;

public interface SdeerMemberContract {
    interface View extends BSBaseView {
        /**
         * Both arguments arrive in one call, so the view can render the opportunity list and the
         * shortcuts together.
         */
        void showOpportunityInfo(OpportunityInfoListResponse model, ShortcutModel shortcutModel);

        void showRulesDetails(RulesDetailsModel rulesDetailsModel);

        void showToast(String msg);
    }

    interface Presenter extends BSBasePresenter<View> {
        void loadData();
    }
}
