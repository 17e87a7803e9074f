/*
 * The page's root view is made in createRootView, where a new JPPageDelegate inflates the binding
 * from the base fragment's layout id. If the delegate yields no binding, the base fragment builds
 * the root instead and getBinding returns null. The view-model and LiveData helpers use that same
 * delegate, which is created on demand if a helper runs first. The presenter hook returns null and
 * setRootLayout does nothing.
 */
package com.quarinex.basic.base.jetpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.quarinex.common.base.BSBaseFragment;
import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;

import databind.DataBindConfig;
import mvvm.JPPageHost;

/**
 * A data-binding fragment without a presenter; a JPPageDelegate inflates its binding and wires
 * its view models' requests.
 */
public abstract class JPBaseFragment<B extends ViewDataBinding> extends BSBaseFragment<BSBaseView, BSBasePresenter<BSBaseView>> implements JPPageHost {

    private JPPageDelegate<B> mJPPageDelegate;
    private B mDataBinding;

    @Override
    public abstract DataBindConfig initDataBindConfig();

    @Override
    public abstract JPBaseViewModel initViewModel();

    @Override
    public JPBaseViewModel[] initViewModels() {
        return null;
    }

    @Override
    public BSBasePresenter<BSBaseView> createPresenter() {
        return null;
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container) {
        // A new delegate is made each time the view is created, replacing any that a helper made
        // earlier, so later helpers use the delegate that inflated this view.
        mJPPageDelegate = new JPPageDelegate<B>(this);
        mDataBinding = mJPPageDelegate.inflateBinding(getLayoutId(), inflater, container);
        return mDataBinding != null ? mDataBinding.getRoot() : super.createRootView(inflater, container);
    }

    @Override
    public void setRootLayout(int layoutId) {
    }

    public B getBinding() {
        return mDataBinding;
    }

    /**
     * A page closes its host as back does, so the host's back handling runs (the POS settings
     * host reports to the screen that opened it there).
     */
    @Override
    public void finishActivity() {
        // When the fragment is not attached there is no activity, and the call does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private JPPageDelegate<B> delegate() {
        // Covers helpers called before createRootView has run.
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

    /**
     * Looks the view model up through the given parent fragment rather than through this one.
     */
    public <T extends JPBaseViewModel> T getParentFragmentViewModel(@NonNull Fragment parent, @NonNull Class<T> cls) {
        return delegate().getParentFragmentViewModel(parent, cls);
    }

    public <T extends ViewModel> T getAppViewModel(@NonNull Class<T> cls) {
        return delegate().getAppViewModel(cls);
    }

    public <T> void setLiveDataObserver(@NonNull LiveData<T> liveData, @NonNull Observer<? super T> observer) {
        delegate().observeLiveData(liveData, observer);
    }
}
