/*
 * Base for MVP activities. onCreate sets the layout, builds the presenter through createPresenter
 * and attaches the page to it, then calls the initData, initView and bindData hooks in that order.
 * onDestroy detaches the presenter again. Subclasses supply getLayoutId and createPresenter and
 * may override the empty hooks. The ExBaseView calls a presenter makes (toasts, finishing,
 * context, id) are answered here.
 */
package com.quarinex.basic.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quarinex.component.base.KidBaseActivity;

import app.base.BaseView;
import toast.ToastUtil;

/**
 * MVP page: sets its layout, creates its presenter and attaches itself as the presenter's view,
 * then runs initData, initView and bindData.
 */
public abstract class ExBaseActivity<V extends ExBaseView, P extends ExBasePresenter<V>> extends KidBaseActivity implements ExBaseView, BaseView {

    /**
     * mPresenter and presenter are set to the same object in onCreate, and getPresenter returns
     * mPresenter.
     */
    public P mPresenter;
    public P presenter;
    public Activity mContext;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    /** The page's layout (BaseView): its getLayoutId(). */
    @Override
    public int bindLayoutId() {
        return getLayoutId();
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setRootLayout(getLayoutId());
        mPresenter = createPresenter();
        presenter = mPresenter;
        if (mPresenter != null) {
            // The presenter is attached before the init hooks run, so the hooks may already call
            // into it. The cast relies on the subclass implementing V.
            mPresenter.attachView((V) this);
        }
        initData(getIntent() == null ? null : getIntent().getExtras(), savedInstanceState);
        initView(findViewById(android.R.id.content));
        bindData(savedInstanceState);
    }

    public void setRootLayout(int layoutId) {
        // A layout id of 0 or less sets no content view.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    @Override
    public void initData(Bundle bundle, Bundle savedInstanceState) {
    }

    @Override
    public void initView(View parentView) {
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        // Toasts are skipped once the page is finishing.
        if (!isFinishing()) {
            ToastUtil.show(this, message);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public int provideId() {
        return System.identityHashCode(this);
    }
}
