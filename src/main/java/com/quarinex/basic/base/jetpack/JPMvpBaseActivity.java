/*
 * MVP activity that takes its presenter and view from BSBaseActivity and hands data binding,
 * view-model lookup and LiveData observation to a JPPageDelegate. Subclasses supply the bind
 * config and main view model, and can add more models through initViewModels. The delegate is
 * built first in onCreate, and setRootLayout then routes layout inflation through it, so the
 * binding and request observers are set up together.
 */
package com.quarinex.basic.base.jetpack;

import databind.DataBindConfig;
import mvvm.JPPageHost;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;

public abstract class JPMvpBaseActivity<B extends ViewDataBinding, V extends BSBaseView, P extends BSBasePresenter<V>> extends BSBaseActivity<V, P> implements JPPageHost {

    private JPPageDelegate<B> mJPPageDelegate;

    private B mDataBinding;

    @Override
    public abstract DataBindConfig initDataBindConfig();

    @Override
    public abstract JPBaseViewModel initViewModel();

    /**
     * Null means no extra models have their requests observed.
     */
    @Override
    public JPBaseViewModel[] initViewModels() {
        return null;
    }

    public <T extends JPBaseViewModel> T getActivityViewModel(@NonNull Class<T> cls) {
        return mJPPageDelegate.getActivityViewModel(cls);
    }

    public <T extends ViewModel> T getAppViewModel(@NonNull Class<T> cls) {
        return mJPPageDelegate.getAppViewModel(cls);
    }

    public ViewModelProvider getAppViewModelProvider() {
        return mJPPageDelegate.getAppViewModelProvider();
    }

    public B getBinding() {
        return mDataBinding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so that setRootLayout and the view-model getters find a
        // delegate if the parent's onCreate calls them.
        mJPPageDelegate = new JPPageDelegate<B>(this);
        super.onCreate(savedInstanceState);
        // Hook for subclasses that runs after the parent's onCreate; it does nothing by default.
        addLifecycleObserves();
    }

    public void addLifecycleObserves() {

    }

    public <T> void setLiveDataObserver(@NonNull LiveData<T> liveData, @NonNull Observer<? super T> observer) {
        mJPPageDelegate.observeLiveData(liveData, observer);
    }

    @Override
    public void setRootLayout(int layoutId) {
        // The activity path uses setContentView, so inflater and container are unused. The result
        // is null when layoutId is 0 or less or when no bind config is given.
        mDataBinding = mJPPageDelegate.inflateBinding(layoutId, null, null);
    }

}
