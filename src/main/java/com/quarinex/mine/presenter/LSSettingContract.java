package com.quarinex.mine.presenter;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;

/**
 * The settings page and its presenter: the voice notification switch and logout.
 */
public interface LSSettingContract {

    interface View extends BSBaseView {

        /** 1 when voice notifications are on, 0 when off. */
        void setVoiceNotificationType(int voiceNotificationType);

        void logout();
    }

    interface Presenter extends BSBasePresenter<View> {

        void getSwitchState();

        void setSwitchState(int voiceNotificationType);

        void requestLogout();
    }
}
