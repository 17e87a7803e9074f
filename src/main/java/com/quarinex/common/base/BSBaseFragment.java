/*
 * The fragment keeps its context in onAttach and inflates its layout in onCreateView.
 * onViewCreated then builds and attaches the presenter before the three init hooks run, and
 * onDestroyView detaches it again. onResume, onPause and onHiddenChanged all feed
 * changeVisibility, which drops repeated states and fires doLazyRequest only on the first true.
 * The loading, toast, re-login and finish calls act only through a present host activity.
 */
package com.quarinex.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quarinex.component.base.KidBaseFragment;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.util.statusbar.StatusBarUtil;

import app.base.BaseView;
import toast.ToastUtil;

/**
 * The MVP fragment of the app: inflates its layout, creates its presenter and attaches itself,
 * then runs initData, initView and bindData; tells when it becomes visible or hidden and makes
 * its first request (doLazyRequest) the first time it is seen. Loading, re-login and dialogs go
 * through the host activity.
 */
public abstract class BSBaseFragment<V extends ExBaseView, P extends ExBasePresenter<V>> extends KidBaseFragment implements BSBaseView, BaseView {

    private static final String ERROR_DIALOG_TAG = "bs_error_dialog";

    /**
     * mPresenter and presenter hold the same object, set in onViewCreated; both are null before
     * then, and also when createPresenter returns null.
     */
    public P mPresenter;
    public P presenter;
    public Context mContext;
    public View rootView;

    /**
     * lazyRequested is never reset, so doLazyRequest runs at most once per fragment instance, even
     * if its view is destroyed and recreated; visibleToUser holds the last state reported.
     */
    private boolean lazyRequested;
    private boolean visibleToUser;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    /** The fragment's layout (BaseView): its getLayoutId(). */
    @Override
    public int bindLayoutId() {
        return getLayoutId();
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createRootView(inflater, container);
        return rootView;
    }

    /** The page's root view: its layout inflated (none when the layout id is 0). */
    public View createRootView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = getLayoutId();
        // A layout id of 0 or less yields no view, and Android then skips onViewCreated, so no
        // presenter is created and no init hook runs.
        return layoutId > 0 ? inflater.inflate(layoutId, container, false) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
        presenter = mPresenter;
        if (mPresenter != null) {
            // The cast is unchecked, so the subclass itself must implement V for the presenter's
            // calls on its view to work.
            mPresenter.attachView((V) this);
        }
        // The presenter is attached first so the hooks can use it; the arguments bundle may be
        // null.
        initData(getArguments(), savedInstanceState);
        initView(view);
        bindData(savedInstanceState);
    }

    @Override
    public void initData(Bundle bundle, Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
    }

    /** The first request, made once, the first time the fragment is seen. */
    public void doLazyRequest() {
    }

    /** Called each time the fragment becomes visible to the user or stops being visible. */
    public void onVisibleToUserChanged(boolean isVisibleToUser) {
    }

    public boolean isFragmentHidden() {
        return isHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is still resumed, so it is reported visible only when shown.
        if (!isHidden()) {
            changeVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing while paused is not reported, as the fragment already counts as not
        // visible; onResume picks up the hidden state later.
        if (isResumed()) {
            changeVisibility(!hidden);
        }
    }

    private void changeVisibility(boolean visible) {
        // Example: resuming while shown reports true and runs doLazyRequest; hiding reports false;
        // showing again reports true without a second request; two trues in a row are reported
        // once.
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (visible && !lazyRequested) {
            lazyRequested = true;
            doLazyRequest();
        }
        onVisibleToUserChanged(visible);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached while the view still exists, but mPresenter keeps the instance
        // until the next onViewCreated replaces it.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches only under rootView, so it returns null before onCreateView or when no layout
        // was inflated.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /** Login changed; pages that depend on the user subscribe and reload. */
    public void onEventMainThread(LoginEvent event) {
    }

    /** true: dark status bar icons (light background); false: light icons. */
    public void setStatusBarMode(boolean darkIcons) {
        if (darkIcons) {
            StatusBarUtil.setLightMode(getActivity());
        } else {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

    public void setTranslucentStatusBar() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), null);
    }

    // ---- BSBaseView, through the host activity

    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void showLoadingProgress() {
        if (isActivityAlive() && getActivity() instanceof KidBaseActivity) {
            ((KidBaseActivity) getActivity()).showLoadingProgress();
        }
    }

    @Override
    public void showLoadingProgress(String message) {
        if (isActivityAlive() && getActivity() instanceof KidBaseActivity) {
            ((KidBaseActivity) getActivity()).showLoadingProgress(message);
        }
    }

    @Override
    public void hideLoadingProgress() {
        // Hiding skips the alive check, so a loading dialog can still be dismissed while the
        // activity finishes.
        if (getActivity() instanceof KidBaseActivity) {
            ((KidBaseActivity) getActivity()).hideLoadingProgress();
        }
    }

    @Override
    public void showToast(String message) {
        if (isActivityAlive()) {
            ToastUtil.show(getActivity(), message);
        }
    }

    @Override
    public void reLogin() {
        if (getActivity() instanceof ExBaseView) {
            ((ExBaseView) getActivity()).reLogin();
        }
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Context provideContext() {
        // Falls back to the context from onAttach when detached; that is null before the first
        // onAttach.
        return getActivity() != null ? getActivity() : mContext;
    }

    @Override
    public int provideId() {
        // The identity hash of this instance, so the id comes from the object itself rather than
        // its content.
        return System.identityHashCode(this);
    }

    @Override
    public void showErrorDialog(String message) {
        showErrorDialog(BaseConfirmDialog.newInstance(message).setShowCancel(false));
    }

    @Override
    public void showErrorDialog(BaseConfirmDialog dialog) {
        // isAdded is checked first because getChildFragmentManager throws on a fragment that is
        // not attached; dialogs go to the child manager under the shared tag.
        if (dialog == null || !isAdded() || getChildFragmentManager().isStateSaved()) {
            return;
        }
        dialog.show(getChildFragmentManager(), ERROR_DIALOG_TAG);
    }

    @Override
    public void showErrorDialog(BaseConfirmDialog.Builder builder) {
        if (builder != null) {
            showErrorDialog(builder.build());
        }
    }

    @Override
    public void finishActivityForResult(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
