/*
 * Pairs the personal-center presenter and view: the presenter's loadMineConfig builds the page
 * data and passes it to the view's setMineConfig.
 */
package com.daldenia.app.maintab.mvp;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;

import java.util.List;

/**
 * 个人中心
 */
public interface MainTabMineContract {

    interface Presenter extends BSBasePresenter<View> {

        void loadMineConfig();
    }

    interface View extends BSBaseView {

        void setMineConfig(List<Object> data);
    }
}
