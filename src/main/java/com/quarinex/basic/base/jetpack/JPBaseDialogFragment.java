/*
 * Subclasses supply the layout, the binding config and the main view model. The dialog keeps
 * whatever binding the delegate inflates and hands it out through getBinding. One JPPageDelegate
 * instance serves both the inflation and every view-model and LiveData helper below.
 */
package com.quarinex.basic.base.jetpack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.quarinex.component.dialog.KidDialogFragment;

import app.base.BaseView;
import databind.DataBindConfig;
import mvvm.JPPageHost;

/**
 * A data-binding dialog: inflates bindLayoutId() through a JPPageDelegate, then runs initData,
 * initView and bindData.
 */
public abstract class JPBaseDialogFragment<B extends ViewDataBinding> extends KidDialogFragment implements JPPageHost, BaseView {

    private JPPageDelegate<B> mJPPageDelegate;
    private B mDataBinding;

    @Override
    public abstract int bindLayoutId();

    @Override
    public abstract DataBindConfig initDataBindConfig();

    @Override
    public abstract JPBaseViewModel initViewModel();

    @Override
    public JPBaseViewModel[] initViewModels() {
        return null;
    }

    /**
     * Left empty because the root layout comes from onCreateView, not from this call.
     */
    @Override
    public void setRootLayout(int layoutId) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindLayoutId is read up to three times in this method, so it must return the same id on
        // each call.
        mDataBinding = delegate().inflateBinding(bindLayoutId(), inflater, container);
        if (mDataBinding != null) {
            return mDataBinding.getRoot();
        }
        // Without a binding, the layout is inflated plainly when the id is positive. An id of 0 or
        // less gives no view, and the framework then does not call onViewCreated.
        return bindLayoutId() > 0 ? inflater.inflate(bindLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are set up, and data is bound last. This lets
        // initView use what initData stored, and bindData use the views.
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

    public B getBinding() {
        return mDataBinding;
    }

    /**
     * The delegate is created on first use, so onCreateView or any helper can come first and all
     * of them share one delegate.
     */
    private JPPageDelegate<B> delegate() {
        if (mJPPageDelegate == null) {
            mJPPageDelegate = new JPPageDelegate<B>(this);
        }
        return mJPPageDelegate;
    }

    public <T extends JPBaseViewModel> T getFragmentViewModel(@NonNull Class<T> cls) {
        return delegate().getFragmentViewModel(cls);
    }

    public <T extends JPBaseViewModel> T getViewModel(@NonNull Class<T> cls) {
        return getFragmentViewModel(cls);
    }

    public <T extends JPBaseViewModel> T getActivityViewModel(@NonNull Class<T> cls) {
        return delegate().getActivityViewModel(cls);
    }

    public <T extends ViewModel> T getAppViewModel(@NonNull Class<T> cls) {
        return delegate().getAppViewModel(cls);
    }

    public <T> void setLiveDataObserver(@NonNull LiveData<T> liveData, @NonNull Observer<? super T> observer) {
        delegate().observeLiveData(liveData, observer);
    }
}
