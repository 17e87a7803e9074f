/*
 * Base binding for the add/sub demo layout: it holds the three views with ids plus two bindable
 * variables, a click handler and a view model. The concrete subclass implements the two setters,
 * so setting a variable goes through that subclass's dirty-flag logic. The static inflate and bind
 * methods create or attach a binding; each variant that takes no component passes the default
 * component to the variant that does.
 */
package com.daldenia.component.lkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.daldenia.component.lkui.R;
import com.daldenia.component.lkui.activity.AppUiAddSubDemoActivity;
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiAddSubDemoViewModel;
import com.daldenia.component.lkui.view.AppAddSubView;

public abstract class AppUiAddSubDemoLayoutBinding extends ViewDataBinding {

    @NonNull
    public final AppAddSubView appAddSubView;

    @NonNull
    public final FrameLayout flTitleLayout;

    @NonNull
    public final TitleBarLayout titleBarLayout;

    /**
     * Public but meant to be changed through setClick, not assigned directly; a direct assignment
     * skips whatever the subclass does on set.
     */
    @Bindable
    public AppUiAddSubDemoActivity.AddSubBindHandler click;

    @Bindable
    public AppUiAddSubDemoViewModel vm;

    /**
     * The local field count tells the base class how many observable slots to track; the subclass
     * passes its own count.
     */
    public AppUiAddSubDemoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        AppAddSubView appAddSubView, FrameLayout flTitleLayout, TitleBarLayout titleBarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appAddSubView = appAddSubView;
        this.flTitleLayout = flTitleLayout;
        this.titleBarLayout = titleBarLayout;
    }

    public abstract void setClick(@Nullable AppUiAddSubDemoActivity.AddSubBindHandler click);

    @Nullable
    public AppUiAddSubDemoActivity.AddSubBindHandler getClick() {
        return click;
    }

    public abstract void setVm(@Nullable AppUiAddSubDemoViewModel vm);

    @Nullable
    public AppUiAddSubDemoViewModel getVm() {
        return vm;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent.
     */
    @NonNull
    public static AppUiAddSubDemoLayoutBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWithComponentNoParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppUiAddSubDemoLayoutBinding inflateViewWithComponentNoParent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The explicit type argument fixes the return type of inflateInternal; the layout id
        // selects the binding class through the mapper.
        return ViewDataBinding.<AppUiAddSubDemoLayoutBinding>inflateInternal(inflater, R.layout.app_ui_add_sub_demo_layout, null, false, component);
    }

    @NonNull
    public static AppUiAddSubDemoLayoutBinding inflateViewWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the inflated root is added to parent at once.
        return inflateViewWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AppUiAddSubDemoLayoutBinding inflateViewWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<AppUiAddSubDemoLayoutBinding>inflateInternal(inflater, R.layout.app_ui_add_sub_demo_layout, parent, attachToParent, component);
    }

    /**
     * For a view that is already inflated; the view's root tag must match this layout or the
     * mapper throws.
     */
    public static AppUiAddSubDemoLayoutBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppUiAddSubDemoLayoutBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // bind returns the base ViewDataBinding type, hence the cast; it fails if the mapper
        // builds a different class.
        return (AppUiAddSubDemoLayoutBinding) bind(component, view, R.layout.app_ui_add_sub_demo_layout);
    }
}
