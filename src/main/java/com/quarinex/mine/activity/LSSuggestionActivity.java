/*
 * Collects feedback text and passes it to the presenter when the submit button is tapped. It also
 * sets up the status bar and title bar, and is reached through the "feedback" route.
 */
package com.quarinex.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.common.view.clear.ClearEditText;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.presenter.LSSuggestionContract;
import com.quarinex.mine.presenter.LSSuggestionPresenter;

import router.Route;

@Route(path = "feedback")
public class LSSuggestionActivity extends BSBaseActivity<LSSuggestionContract.View, LSSuggestionPresenter>
        implements LSSuggestionContract.View {

    public TitleBarLayout titleBar;
    public ClearEditText contentEditText;
    public TypeFaceTextView submitButton;

    /**
     * Finds the title bar, text field and submit button, wires the button to submitSuggestion,
     * then styles the status bar and sets the title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = findViewById(R.id.title_bar);
        contentEditText = findViewById(R.id.et_suggest_content);
        submitButton = findViewById(R.id.tv_submit);

        // 点击提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交意见反馈
                submitSuggestion();
            }
        });

        StatusBarUtil.setStatusBarBackground(LSSuggestionActivity.this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "意见反馈", null, true);
    }

    /**
     * Sends the field's text exactly as typed, with no trimming or length check at this level.
     */
    public void submitSuggestion() {
        mPresenter.submitFeedback(contentEditText.getText().toString());
    }

    /**
     * Only delegates to the base class; nothing here is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LSSuggestionPresenter createPresenter() {
        return new LSSuggestionPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }
}
