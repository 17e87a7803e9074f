/*
 * Declares the typed binding for the demo activity layout. It exposes the title container, the
 * demo list and the title bar as public fields, plus the bindable variables vm and click. Static
 * inflate and bind methods turn the layout resource or an existing view into an instance of this
 * type through ViewDataBinding, using the default binding component unless one is passed.
 * Subclasses implement the setters and decide what each one triggers.
 */
package com.daldenia.component.lkui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daldenia.component.lkui.R;

public abstract class AppUiDemoActivityLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout flTitleLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDemo;
    @NonNull
    public final com.quarinex.component.view.titlebar.TitleBarLayout titleBar;
    // variables
    @Bindable
    public com.daldenia.component.lkui.mvvm.viewmodel.AppUiDemoActivityViewModel vm;
    @Bindable
    public com.daldenia.component.lkui.activity.AppUiDemoActivity.DemoBindHandler click;

    /**
     * _localFieldCount is how many observable fields the subclass will watch. The three views come
     * from the subclass's mapping of the inflated tree.
     */
    public AppUiDemoActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flTitleLayout
        , androidx.recyclerview.widget.RecyclerView rvDemo
        , com.quarinex.component.view.titlebar.TitleBarLayout titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flTitleLayout = flTitleLayout;
        this.rvDemo = rvDemo;
        this.titleBar = titleBar;
    }

    @NonNull
    public static com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, which is null unless one has
        // been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that was already inflated from app_ui_demo_activity_layout, using the default
     * component.
     */
    public static com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method is deprecated. Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates app_ui_demo_activity_layout and returns the binding created for
        // it, cast to this type.
        return (AppUiDemoActivityLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_ui_demo_activity_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * This method is deprecated. Use {@link #inflate(android.view.LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the new root is not attached and gets no layout
        // params from a parent.
        return (AppUiDemoActivityLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_ui_demo_activity_layout, null, false, bindingComponent);
    }

    /**
     * This method is deprecated. Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static com.daldenia.component.lkui.databinding.AppUiDemoActivityLayoutBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Looks up or creates the binding for a view of this layout, using the given component.
        return (AppUiDemoActivityLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.app_ui_demo_activity_layout);
    }

    /**
     * Implementations assign vm and decide whether a rebind follows.
     */
    public abstract void setVm(@Nullable com.daldenia.component.lkui.mvvm.viewmodel.AppUiDemoActivityViewModel vm);

    @Nullable
    public com.daldenia.component.lkui.mvvm.viewmodel.AppUiDemoActivityViewModel getVm() {
        return vm;
    }

    /**
     * Implementations assign click and decide whether a rebind follows.
     */
    public abstract void setClick(@Nullable com.daldenia.component.lkui.activity.AppUiDemoActivity.DemoBindHandler click);

    @Nullable
    public com.daldenia.component.lkui.activity.AppUiDemoActivity.DemoBindHandler getClick() {
        return click;
    }

}
