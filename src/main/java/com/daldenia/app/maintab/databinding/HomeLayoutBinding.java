/*
 * Abstract binding type for the home_layout screen: a title bar over a pull-to-refresh layout that
 * holds a RecyclerView, plus a FrameLayout and a plain View. It exposes those views as final
 * fields and one bindable HomeViewModel (vm). The Impl implements the setter so it can mark its
 * dirty bit and track the view model's observable title. The static factories fill in the default
 * DataBindingComponent and end in the ViewDataBinding bind or inflateInternal call for
 * home_layout.
 */
package com.daldenia.app.maintab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class HomeLayoutBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View soulWorldView;
    @NonNull
    public final SmartRefreshLayout srlLayout;
    @NonNull
    public final TitleBarLayout titleBarLayout;
    /**
     * Assign through setVm. Setting the field directly neither schedules a rebind nor moves the
     * title observer to the new model.
     */
    @Bindable
    public com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel vm;

    /**
     * The Impl passes 1 as _localFieldCount, which reserves one observable slot for vm.title.
     */
    public HomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout frameLayout
            , RecyclerView recyclerView
            , View soulWorldView
            , SmartRefreshLayout srlLayout
            , TitleBarLayout titleBarLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.soulWorldView = soulWorldView;
        this.srlLayout = srlLayout;
        this.titleBarLayout = titleBarLayout;
    }

    public static HomeLayoutBinding getBinding(@NonNull View view) {
        // Binds an already inflated home_layout view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (HomeLayoutBinding) bind(bindingComponent, view, com.daldenia.app.maintab.R.layout.home_layout);
    }

    @NonNull
    public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWith(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the inflated root takes its layout params from root but is not
        // added to it.
        return inflateWith(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomeLayoutBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the caller must add the returned root to
        // a parent.
        return (HomeLayoutBinding) inflateInternal(inflater, com.daldenia.app.maintab.R.layout.home_layout, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static HomeLayoutBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (HomeLayoutBinding) inflateInternal(inflater, com.daldenia.app.maintab.R.layout.home_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * Abstract so the Impl can set dirty bit 0x2 and notify BR.vm along with assigning the field.
     */
    public abstract void setVm(@Nullable com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel vm);

    @Nullable
    public com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel getVm() {
        return vm;
    }
}
