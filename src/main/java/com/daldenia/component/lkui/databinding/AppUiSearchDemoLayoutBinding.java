/*
 * Declares the typed binding for the search demo layout. It exposes the title container, the
 * search view and the title bar as public fields, plus the bindable variables vm and click. Static
 * inflate and bind methods create an instance of this type from the app_ui_search_demo_layout
 * resource or from an existing view through ViewDataBinding, falling back to the default binding
 * component. Subclasses implement both setters, so what a change of either variable triggers is
 * decided there.
 */
package com.daldenia.component.lkui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.component.lkui.R;

public abstract class AppUiSearchDemoLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout flTitleLayout;
    @NonNull
    public final com.daldenia.component.lkui.view.AppSearchView searchView;
    @NonNull
    public final com.quarinex.component.view.titlebar.TitleBarLayout titleBar;
    // variables
    @Bindable
    public com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel vm;
    @Bindable
    public com.daldenia.component.lkui.activity.AppUiSearchDemoActivity.SearchBindHandler click;

    /**
     * _localFieldCount is the number of observable fields the subclass watches. The views are
     * handed in by the subclass after it has mapped the inflated tree.
     */
    public AppUiSearchDemoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flTitleLayout
        , com.daldenia.component.lkui.view.AppSearchView searchView
        , com.quarinex.component.view.titlebar.TitleBarLayout titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flTitleLayout = flTitleLayout;
        this.searchView = searchView;
        this.titleBar = titleBar;
    }

    @NonNull
    public static com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from app_ui_search_demo_layout with the default component.
     */
    public static com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method is deprecated. Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the search demo layout and returns its binding, cast to this
        // type.
        return (AppUiSearchDemoLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_ui_search_demo_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * This method is deprecated. Use {@link #inflate(android.view.LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false mean the new root is neither attached nor given a parent's
        // layout params.
        return (AppUiSearchDemoLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_ui_search_demo_layout, null, false, bindingComponent);
    }

    /**
     * This method is deprecated. Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static com.daldenia.component.lkui.databinding.AppUiSearchDemoLayoutBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Returns the binding for a view of this layout, created with the given component.
        return (AppUiSearchDemoLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.app_ui_search_demo_layout);
    }

    /**
     * The subclass stores vm here and chooses what rebinding follows.
     */
    public abstract void setVm(@Nullable com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel vm);

    @Nullable
    public com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel getVm() {
        return vm;
    }

    /**
     * The subclass stores click here and chooses what rebinding follows.
     */
    public abstract void setClick(@Nullable com.daldenia.component.lkui.activity.AppUiSearchDemoActivity.SearchBindHandler click);

    @Nullable
    public com.daldenia.component.lkui.activity.AppUiSearchDemoActivity.SearchBindHandler getClick() {
        return click;
    }

}
