/*
 * Feedback screen contract: the view adds nothing to the base view, and the presenter submits raw
 * text.
 */
package com.quarinex.mine.presenter;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;

/**
 * The feedback page and its presenter.
 */
public interface LSSuggestionContract {

    interface View extends BSBaseView {
    }

    interface Presenter extends BSBasePresenter<View> {

        void submitFeedback(String content);
    }
}
